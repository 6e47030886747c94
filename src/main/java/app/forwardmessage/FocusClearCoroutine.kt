/*
 * Clears keyboard focus on each tap in the pointer-input area. detectTapGestures keeps suspending
 * and handling taps until its coroutine is cancelled.
 */
package app.forwardmessage

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope
import timber.log.Timber

suspend fun PointerInputScope.focusClearCoroutine(focusManager: FocusManager) {
    detectTapGestures(onTap = {
        Timber.d("Clear focus")
        focusManager.clearFocus()
    })
}
