/*
 * Draws a clickable forward icon. The black variant is shown when isForward is true and the plain
 * one otherwise. The click handler is a LongStateCallback built from the selected ID state and the
 * change callback.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.cynelin.R

class ChatMessagesForwardIconContent(
    private val isForward: Boolean,
    private val onIdChanged: (Long) -> Unit,
    private val selectedIdState: MutableState<Long>
) {
    @Composable
    operator fun invoke() {
        val icon = if (isForward) painterResource(R.drawable.ic_forward_black)
            else painterResource(R.drawable.ic_forward)
        // Keyed on both arguments, so the callback object is rebuilt only when the lambda or the
        // state instance changes, not on every recomposition.
        val onClick = remember(onIdChanged, selectedIdState) {
            LongStateCallback(selectedIdState, onIdChanged)
        }
        Image(
            painter = icon,
            contentDescription = "",
            modifier = Modifier.clickable(
                onClick = onClick
            )
        )
    }
}
