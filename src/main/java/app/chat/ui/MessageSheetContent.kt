/*
 * Shows MessageSheetBody inside a card with 16dp rounded corners, centred within a full-size area
 * that has 24dp of side padding. It passes the title, the description as the subtitle, the
 * callbacks and the coroutine scope straight through to that body unchanged.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

class MessageSheetContent(
    val index: Int,
    val title: String,
    val description: String,
    val onClose: () -> Unit,
    val onAction: suspend () -> Unit,
    val scope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        // The padding comes before fillMaxSize, so the card can come no closer than 24dp to the
        // left and right edges.
        Box(
            Modifier
                .padding(horizontal = 24.dp)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // align(Center) overrides the Box's TopStart content alignment, so the card is centred
            // both horizontally and vertically.
            Surface(
                Modifier.align(Alignment.Center),
                shape = RoundedCornerShape(16.dp)
            ) {
                MessageSheetBody(
                    index = index,
                    title = title,
                    subtitle = description,
                    onClose = onClose,
                    onAction = onAction,
                    scope = scope
                )
            }
        }
    }
}
