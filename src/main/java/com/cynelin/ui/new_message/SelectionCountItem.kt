/*
 * Lazy-list item that draws a header row with a title on the left and a selected-count label on
 * the right. Each text carries its own semantics block. All values are fixed at construction by
 * the enclosing composable, so a new instance is needed to show new counts.
 */
package com.cynelin.ui.new_message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class SelectionCountItem(
    private val `$messages`: List<String>,
    private val `$title`: String,
    // Change flags of the enclosing composable
    private val `$changed`: Int,
    private val `$selectedCount`: Int,
    private val `$total`: Int
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Top padding depends only on whether the messages list is empty. For example, an empty
        // list gives 0.dp on top and 14.dp below, while a non-empty list gives 14.dp on both
        // sides.
        Row(
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .padding(top = if (`$messages`.isNotEmpty()) 14.dp else 0.dp, bottom = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // With fill set to true, the weights 0.6 and 0.4 split the whole row width. A 300dp
            // row gives this title 180dp and the count 120dp, and a long title wraps inside its
            // share.
            Text(
                text = `$title`,
                modifier = Modifier.weight(0.6f, true).semantics(false, TitleTextSemantics),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.titleSmall
            )
            // Renders counts as given, with no range check. Selected 3 and total 10 show "(3 of 10
            // selected)".
            Text(
                text = "(${`$selectedCount`} of ${`$total`} selected)",
                modifier = Modifier.weight(0.4f, true).semantics(false, ContactsTypeTitleSemantics3),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
