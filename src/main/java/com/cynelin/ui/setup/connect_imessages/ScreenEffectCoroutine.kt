/*
 * Pointer-input block meant for a pointerInput modifier.
 */
package com.cynelin.ui.setup.connect_imessages

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

// Clears the current focus whenever the screen is tapped.
internal class ScreenEffectCoroutine(
    private val focusManager: FocusManager
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // detectTapGestures keeps suspending and handles taps until the pointer-input coroutine is
        // cancelled, so one invoke serves every tap on the area.
        scope.detectTapGestures(
            onTap = {
                focusManager.clearFocus(false)
            }
        )
    }
}
