package com.cynelin.ui.chat_messages

class VideoLauncherCoroutine(private val sheetState: l0.b3_2) {
    /**
     * This wraps the suspending b() call on sheetState so that it can be launched as a coroutine.
     */
    suspend operator fun invoke() {
        sheetState.b()
    }
}
