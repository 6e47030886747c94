/*
 * Runs on a java.util.Timer thread and, on each tick, launches a coroutine in the view model
 * scope. That coroutine writes the audio player's current position into the playing message of the
 * message list state. The launched job replaces the previous playbackJob reference on every tick.
 */
package com.cynelin.ui.chat_messages

import androidx.lifecycle.viewModelScope
import java.util.TimerTask
import kotlinx.coroutines.launch
import state.ConnectState

internal class MessageTimerTask(
    private val viewModel: ChatMessagesViewModel,
) : TimerTask() {
    override fun run() {
        val scope = viewModel.viewModelScope
        val update = MessageTimerUpdate(viewModel)
        // Launching moves the state update off the timer thread into viewModelScope, which
        // dispatches on the main thread.
        viewModel.playbackJob = scope.launch { update() }
    }

    // Copies the player's current position into the playing message while audio plays.
    private class MessageTimerUpdate(
        private val viewModel: ChatMessagesViewModel,
    ) {
        operator fun invoke() {
            val player = viewModel.audioPlayer
            if (player != null && !player.paused && player.playing) {
                val index = viewModel.playingIndex
                if (index != null) {
                    val messageListState = viewModel.messageListState
                    val mutableList = messageListState.value.data!!.toMutableList()
                    // Only playingIndex is range-checked; the entry that is replaced sits at
                    // playingMessageIndex, which the !! requires to be non-null.
                    if (index < mutableList.size) {
                        val list = messageListState.value.data!!
                            .toMutableList()
                        val position = viewModel.playingMessageIndex.value!!
                        list[position] = list[position].copy(
                            audioLastPlayedPosition = player.getPosition()
                        )
                        // A new list is wrapped in ForwardMessageLoaded and assigned, so observers
                        // receive a new value instead of seeing an in-place change.
                        messageListState.value = ConnectState.ForwardMessageLoaded(list)
                    }
                }
            }
        }
    }
}
