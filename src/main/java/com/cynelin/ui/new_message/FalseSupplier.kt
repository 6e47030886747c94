package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial value for a remembered flag: a mutable state holding false.
 */
private object FalseSupplier : () -> MutableState<Boolean> {
    /**
     * Returns a fresh state on every call; the caller owns it.
     */
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
