/*
 * Suspends until the given modal bottom sheet is hidden.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.material.ModalBottomSheetState

class VideoLauncherCoroutine(private val sheetState: ModalBottomSheetState) {
    suspend operator fun invoke() {
        sheetState.hide()
    }
}
