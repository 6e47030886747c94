/*
 * Installs tap detection on a pointer input scope so that each tap clears focus.
 */
package com.cynelin.ui.new_message

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun focusClearContinuation(
    scope: PointerInputScope,
    focusManager: FocusManager
) {
    // Suspends for as long as the pointer input coroutine runs, handling every tap until it is
    // cancelled.
    scope.detectTapGestures(
        onTap = FocusClearCallback(focusManager)
    )
}
