/*
 * Each call returns a new, independent MutableState<Boolean> that starts at false, so callers
 * never share one instance.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object DefaultFalseStateSupplier : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
