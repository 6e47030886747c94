package com.cynelin.ui.new_message

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import com.cynelin.R

/**
 * Content of the button that removes an unknown contact chip: the chip's name followed by a remove icon.
 */
@Composable
private fun RowScope.RemoveChipButton(chipName: String) {
    // Vertically centred so the icon lines up with the name's text.
    Row(
        modifier = Modifier.wrapContentWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Keyed on chipName, so the semantics lambda is rebuilt only when the name changes, not on
        // every recomposition.
        Text(
            text = chipName,
            modifier = Modifier.semantics(
                mergeDescendants = false,
                properties = remember(chipName) { ChipNameSemantics(chipName) }
            ),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.labelLarge
        )

        // Same key as the text, so both lambdas are rebuilt together when the chip name changes.
        Icon(
            painter = painterResource(R.drawable.icon_remove),
            contentDescription = "removeButton",
            modifier = Modifier.semantics(
                mergeDescendants = false,
                properties = remember(chipName) { RemoveChipSemantics(chipName) }
            ),
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }
}

/** The chip of a typed (unknown) recipient: its text and a remove icon; a tap runs onClick. */
@Composable
fun MessageActionButton(text: String, onClick: () -> Unit) {
    Button(onClick = onClick) { RemoveChipButton(text) }
}
