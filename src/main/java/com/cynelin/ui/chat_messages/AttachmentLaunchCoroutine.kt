package com.cynelin.ui.chat_messages

internal class AttachmentLaunchCoroutine(
    private val sheetState: l0.b3_2,
) {
    /**
     * Suspends until `sheetState.b()` returns, so it must run inside a coroutine.
     */
    suspend operator fun invoke() {
        sheetState.b()
    }
}
