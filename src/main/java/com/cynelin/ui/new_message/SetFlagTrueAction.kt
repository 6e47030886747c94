/*
 * Function object that sets the given Boolean state to true. ActionButtonContent uses it as the
 * send button's click action.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

class SetFlagTrueAction(
    private val flag: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        flag.value = true
    }
}
