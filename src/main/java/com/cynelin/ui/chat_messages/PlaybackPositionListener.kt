package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import state.ConnectState
import androidx.media3.common.Player

/**
 * Player listener used by the chat messages screen.
 *
 * When the listener receives state 4, the stored playback data of the tracked media item
 * or message is reset and the tracked indices are cleared.
 *
 * @param selectedIndex Mutable state index of the currently selected message
 * @param viewModel The ChatMessagesViewModel instance
 */
private class PlaybackPositionListener(
    private val selectedIndex: MutableState<Int>,
    private val viewModel: ChatMessagesViewModel
) : Player.Listener {
    override fun onPlaybackStateChanged(position: Int) {
        // Any state other than 4 leaves everything unchanged.
        if (position == 4) {
            val index = selectedIndex.value
            val previousSelectedIndex = viewModel.previousSelectedIndex.value
            val selectedMessageIndex = viewModel.selectedMessageIndex
            val messageListState = viewModel.messageListState
            // With no tracked media item, the selected message itself is reset by zeroing its read
            // and delivered dates.
            if (previousSelectedIndex == null) {
                // Nothing is changed when no message is selected.
                selectedMessageIndex.value?.let { indx ->
                    val modifiedList =
                        (messageListState.value as ConnectState).data?.toMutableList()
                    // The message is replaced with a copy in a new list rather than edited in
                    // place.
                    modifiedList?.apply {
                        this[indx] = this[indx].copy(
                            dateRead = 0L, dateDelivered = 0L
                        )
                    }
                    messageListState.value =
                        ConnectState.ForwardMessageLoaded(
                            modifiedList
                        )
                }
            } else {
                val modifiedList =
                    (messageListState.value as ConnectState).data?.toMutableList()
                // index picks the message; previousSelectedIndex picks the media item inside it.
                val mediaUi =
                    modifiedList?.get(index)?.mediaData?.get(previousSelectedIndex)
                mediaUi?.lastPlayedPosition = 0L
                messageListState.value = ConnectState.ForwardMessageLoaded(
                    modifiedList
                )
            }
            // Both indices are cleared after either branch, so tracking starts fresh.
            selectedMessageIndex.value = null
            viewModel.previousSelectedIndex.value = null
        }
    }
}
