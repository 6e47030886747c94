/*
 * Toggles playback for the target index only when the dialog state is false and the index is not
 * null; otherwise it does nothing.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.compose.runtime.MutableState

internal class ScrollToMessageEffect(
    private val dialogState: MutableState<Boolean>,
    private val targetIndex: Int?,
    private val viewModel: ChatMessagesViewModel,
    private val context: Context,
) {
    suspend operator fun invoke() {
        if (!dialogState.value) {
            targetIndex?.let { index ->
                viewModel.togglePlayback(context, index)
            }
        }
    }
}
