/*
 * Handles a tap by logging it and clearing focus through the given FocusManager; the tap offset is
 * ignored.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import timber.log.Timber

class FocusClearCallback(private val focusManager: FocusManager) : Function1<Offset, Unit> {

    override fun invoke(p1: Offset) {

        Timber.d("Clear focus")
        // Passing false means focus is not forced off a component that has captured it.
        focusManager.clearFocus(false)
    }

}
