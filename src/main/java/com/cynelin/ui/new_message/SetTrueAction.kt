package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

/** Sets a [MutableState] flag to true. */
class SetTrueAction(
    private val flag: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // Repeated calls have no further effect; the flag simply stays true.
        flag.value = true
    }
}
