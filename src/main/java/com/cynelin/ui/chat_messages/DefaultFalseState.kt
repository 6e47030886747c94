/*
 * Each call builds a new MutableState starting at false, so callers never share one instance.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object DefaultFalseState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean>  = mutableStateOf(
        value = false
    )

}
