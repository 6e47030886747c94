package com.cynelin.ui.chat_messages

import androidx.compose.material.ModalBottomSheetState

internal class AttachmentLaunchCoroutine(
    private val sheetState: ModalBottomSheetState,
) {
    /**
     * Suspends until `sheetState.hide()` returns, so it must run inside a coroutine.
     */
    suspend operator fun invoke() {
        sheetState.hide()
    }
}
