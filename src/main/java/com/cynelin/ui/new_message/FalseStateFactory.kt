/*
 * Returns a new observable MutableState that starts as false each time it is invoked.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object FalseStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
