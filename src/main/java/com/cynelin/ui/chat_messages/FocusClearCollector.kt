/*
 * Installs a tap detector on a pointer input scope so that each tap logs a message and clears
 * focus through the given FocusManager.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import timber.log.Timber

internal class FocusClearCollector(
    private val focusManager: FocusManager,
) {
    /**
     * Suspends inside detectTapGestures for as long as the pointer input block stays active, so it
     * must run in that coroutine.
     */
    suspend operator fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.detectTapGestures(onTap = FocusClearHandler(focusManager))
    }

    // Drops the current focus on every tap.
    private class FocusClearHandler(
        private val focusManager: FocusManager,
    ) : (Offset) -> Unit {
        override fun invoke(offset: Offset) {
            Timber.d("Clear focus")
            // Passing false does not force the clear, so a focused element that refuses to release
            // focus keeps it.
            focusManager.clearFocus(false)
        }
    }
}
