/*
 * Saves the player's current position together with the list scroll index and offset. It saves
 * only once loading has finished and an index has been recorded.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class SaveScrollPositionEffect(
    private val loadingState: MutableState<Boolean>,
    private val scrollIndex: Ref.ObjectRef<Int?>,
    private val viewModel: ChatMessagesViewModel,
    private val chatIdProvider: ExoPlayer,
    private val scrollOffset: Ref.ObjectRef<Int?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!loadingState.value) {
            // With no recorded index nothing is saved. A null offset is passed through as it is.
            val it = scrollIndex.element ?: return
            viewModel.updatePlaybackPosition(chatIdProvider.currentPosition, it, scrollOffset.element)
        }
    }
}
