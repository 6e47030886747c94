/*
 * Draws a full-width bar that holds a clickable close label for the chat messages screen. The
 * column takes taps without a ripple. Only the padded label runs the close action, which is built
 * from the enabled, selection, index and visibility state passed in.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynelin.R
import components.AppText
import theme.LocalAppColors

internal class CloseButtonContent(
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onIndexChanged: (Int) -> Unit,
    private val selected: Boolean,
    private val indexState: MutableState<Int>,
    private val visibleState: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                // Swallows clicks so they don't reach the content behind the bar
                .clickable(interactionSource = interactionSource, indication = null) {}
                .then(d0.j_2(Alignment.TopStart))
                .background(MaterialTheme.colorScheme.x())
        ) {
            // The label text is resolved inside the composition, from the string resources.
            val resolvedContent = stringResource(R.string.btn_close)
            // Every captured value is a key, so a new action is built when any of them changes and
            // an old action is not reused across recompositions.
            val onClose = remember(enabled, onIndexChanged, selected, indexState, visibleState) {
                CloseButtonClickAction(enabled, onIndexChanged, selected, indexState, visibleState)
            }
            // The padding comes after clickable, so the 16 dp around the text is also part of the
            // tappable area.
            val closeTextModifier = Modifier.clickable(enabled = true, onClick = onClose).padding(16.dp)
            // The text colour comes from the app's own colour set, while the background uses the
            // Material scheme.
            val contentVal = LocalAppColors.current.onSurface
            AppText(
                closeTextModifier,
                resolvedContent,
                color = contentVal,
                fontSize = 16.sp,
                lineHeight = 20.sp,
            )
        }
    }
}
