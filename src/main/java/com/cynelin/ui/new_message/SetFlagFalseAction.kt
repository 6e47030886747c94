/*
 * Function object that sets the given Boolean state to false when invoked.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

class SetFlagFalseAction(
    private val flag: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        flag.value = false
    }
}
