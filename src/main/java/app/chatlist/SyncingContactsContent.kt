/*
 * Renders a progress row shown while contacts synchronise, with an indeterminate circular
 * indicator at the start and a headline plus an explanatory line beside it. Both text aliases name
 * the same AppText component, so the headline and the body differ only in font size: 14sp against
 * 12sp. The indicator takes the app's accent colour, and both texts use the theme's onSurface
 * colour.
 */
package app.chatlist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.AppText as BodyText
import components.AppText as HeadlineText
import theme.LocalAppColors

internal object SyncingContactsContent {
    val instance: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp)
        ) {
            // Centred vertically in the row; this 8dp end padding plus the column's 8dp start
            // padding leave 16dp between the spinner and the text.
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 8.dp)
                    .size(40.dp),
                color = LocalAppColors.current.accent,
                strokeWidth = 2.dp
            )
            // Weight 1 with fill gives the column all the width left after the indicator, so long
            // text wraps instead of widening the row.
            Column(
                modifier = Modifier
                    .weight(1f, fill = true)
                    .padding(start = 8.dp)
            ) {
                HeadlineText(
                    text = "Synchronizing your contacts",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                BodyText(
                    text = "This can take some time, depending on how many contacts your have in your phonebook.",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 12.sp
                )
            }
        }
    }
}
