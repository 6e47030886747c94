/*
 * Receives a pointer Offset and ignores its value, then logs and clears the current focus through
 * `$focusManager`.
 */
package com.cynelin.ui.chat_list

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Lambda
import timber.log.Timber

class ClearFocusLambda(
    private val `$focusManager`: FocusManager,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        p1 as Offset
        Timber.d("Clear focus")
        // Because force is false, a focus target that has captured focus keeps it.
        `$focusManager`.clearFocus(false)
    }
}
