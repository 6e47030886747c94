/*
 * Starts or pauses playback of the selected media. A null selection pauses the player. Otherwise
 * it takes the group at groupIndex, loads that group's media at the selected index from its last
 * played position, and plays it.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import ui.MessageUI
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.MediaItem

class MessagesListScreenEffect(
    private val selectedIndex: Ref.ObjectRef<Int?>,
    private val audioPlayer: ExoPlayer,
    private val groups: List<MessageUI>,
    private val groupIndex: MutableState<Int>
) {
    operator fun invoke() {
        if (selectedIndex.element == null) {
            audioPlayer.pause()
        } else if (groups.isNotEmpty()) {
            if (groups[groupIndex.value].mediaData.isNotEmpty()) {
                // Example: groupIndex 2 and selection 1 play groups[2].mediaData[1].
                val mediaInfo = groups[groupIndex.value].mediaData[selectedIndex.element ?: 0]
                audioPlayer.setMediaItem(MediaItem.fromUri(mediaInfo.filePath), mediaInfo.lastPlayedPosition)
                audioPlayer.prepare()
                audioPlayer.setPlayWhenReady(true)
            }
        }
    }
}
