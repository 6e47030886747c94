/*
 * Runs as a suspending effect that drives playback for the message list. When a valid index is
 * selected and the filter type is not 2, 3, 4 or 7, it loads the single media file of that message
 * into the player at its last video position and plays it; otherwise it pauses the player. After
 * that, for filter type 5 or when autoPlay is off, it keeps isAtEnd matched to isItemSelected by
 * watching the list state, the index and the groups through a snapshot flow.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import ui.MessageUI
import androidx.compose.foundation.lazy.LazyListState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.cynelin.ui.new_message.isItemSelected

class MessagesListCoroutine(
    private val indexState: Ref.ObjectRef<Int?>,
    private val groups: List<MessageUI>,
    private val uiState: MutableState<FilterMessagesOption>,
    private val audioPlayer: ExoPlayer,
    private val autoPlay: MutableState<Boolean>,
    private val pager: LazyListState,
    private val isAtEnd: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val i = indexState.element
        // Example: index 1 with three groups and filter type 0 loads groups[1]. Index 3 with three
        // groups pauses the player instead.
        if (i != null && i < groups.size && uiState.value.type != 2 && uiState.value.type != 3 && uiState.value.type != 4 && uiState.value.type != 7) {
            val selected = indexState.element
            if (selected != null) {
                val mediaUI = groups[selected]
                if (mediaUI.mediaData.size == 1) {
                    audioPlayer.setMediaItem(MediaItem.fromUri(mediaUI.mediaData[0].filePath), mediaUI.videoLastPlayedPosition)
                    audioPlayer.prepare()
                    audioPlayer.setPlayWhenReady(true)
                }
            }
        } else {
            audioPlayer.pause()
        }
        if (uiState.value.type == 5 || !autoPlay.value) {
            // This collect returns only when the coroutine is cancelled, so the call holds the
            // coroutine for as long as it runs.
            snapshotFlow(PagerLambda(pager, indexState, groups)).collect(IsAtEndCollector(isAtEnd))
        }
    }

    class PagerLambda(
        private val pager: LazyListState,
        private val indexState: Ref.ObjectRef<Int?>,
        private val groups: List<MessageUI>
    ) : () -> Boolean {
        override fun invoke(): Boolean = isItemSelected(
            pager, indexState.element, groups
        )
    }

    class IsAtEndCollector(private val isAtEnd: MutableState<Boolean>) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            isAtEnd.value = value
        }
    }
}
