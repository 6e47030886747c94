package com.cynelin.ui.new_message

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class DelayedActionCoroutine(private val animationState: ModalBottomSheetState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only shows the sheet; the scope argument is not used.
        animationState.show()
    }
}
