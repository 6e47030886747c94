/*
 * Action that sets the given boolean state back to false on each call.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

private class ResetFlagAction(
    private val flagState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        flagState.value = false
    }
}
