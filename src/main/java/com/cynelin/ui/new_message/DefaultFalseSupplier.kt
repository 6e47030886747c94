package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial value for a remembered flag: a mutable state holding false.
 */
private object DefaultFalseSupplier : () -> MutableState<Boolean> {
    /**
     * Each call returns a new state, so remembered flags never share one.
     */
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
