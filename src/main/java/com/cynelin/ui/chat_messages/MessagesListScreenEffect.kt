package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import ui.MessageUI

class MessagesListScreenEffect(
    private val selectedIndex: Ref.ObjectRef<Int?>,
    private val audioPlayer: e8.n_2,
    private val groups: List<MessageUI>,
    private val groupIndex: MutableState<Int>
) {
    operator fun invoke() {
        // With no selection, f() is called. Otherwise the selected item's media is loaded at its
        // last played position.
        if (selectedIndex.element == null) {
            audioPlayer.f()
        } else if (groups.isNotEmpty()) {
            // groupIndex.value is expected to be a valid index into groups; only emptiness is
            // checked here.
            if (groups[groupIndex.value].mediaData.isNotEmpty()) {
                val mediaInfo = groups[groupIndex.value].mediaData[selectedIndex.element ?: 0]
                audioPlayer.q(e8.m0_2.a(mediaInfo.filePath), mediaInfo.lastPlayedPosition)
                audioPlayer.b()
                audioPlayer.w(true)
            }
        }
    }
}
