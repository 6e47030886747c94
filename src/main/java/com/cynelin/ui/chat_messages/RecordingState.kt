package com.cynelin.ui.chat_messages

/**
 * The steps of the voice-message recorder in AudioRecordLayout: recording, stopped, playing the
 * recording back, paused, playback stopped, cancelled and sent.
 */
enum class RecordingState {
    RECORDING,
    STOP_RECORDING,
    PLAY_RECORDING,
    PAUSE_PLAYING_RECORDING,
    STOP_PLAY_RECORDING,
    CANCEL_RECORDING,
    SEND_RECORDING
}
