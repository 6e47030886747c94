/*
 * Suspending block that hides the given bottom sheet and suspends until the hide has finished.
 */
package com.cynelin.ui.chat_messages

import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState

class ChatScreenScrollEffect(val scrollState: ModalBottomSheetState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scrollState.hide()
    }
}
