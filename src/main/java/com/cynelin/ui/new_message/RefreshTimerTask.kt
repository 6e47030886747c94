package com.cynelin.ui.new_message

import kotlinx.coroutines.launch

import androidx.lifecycle.viewModelScope

import state.ConnectState
import java.util.TimerTask

/**
 * Timer task that writes the audio player's current position into the playing message.
 */
class RefreshTimerTask(
    private val viewModel: NewMessageViewModel,
) : TimerTask() {
    override fun run() {
        // Each tick launches a new job and stores it in playbackJob, replacing the previous
        // reference.
        viewModel.playbackJob = viewModel.viewModelScope.launch {
            val audioPlayer = viewModel.audioPlayer
            // Progress is written only while the player is ready and playing.
            if (audioPlayer != null && audioPlayer.isPlaying && audioPlayer.isReady) {
                val message = viewModel.themeMode.value

                // Create a MutableList copy that we can manipulate
                val newMessages = message.get()!!.toMutableList()

                // Changes the current time
                val tempMessage = newMessages[viewModel.playingPosition.value!!]
                val newMessage = tempMessage.copy(
                    progressMs = audioPlayer.currentPosition,
                )
                // playingPosition must index inside the list. A new ListState is assigned so that
                // observers see a change.
                newMessages[viewModel.playingPosition.value!!] = newMessage
                viewModel.themeMode.value = ConnectState.ForwardMessageLoaded(newMessages)
            }
        }
    }
}
