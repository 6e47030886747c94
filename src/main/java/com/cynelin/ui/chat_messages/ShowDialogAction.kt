package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

/**
 * Sets the visibility of a dialog by toggling a [visibilityState] flag.
 *
 * Once invoked, it sets the visibilityState flag to true. To hide the dialog, you can set the flag to false.
 *
 * @param visibilityState The state that determines whether the dialog is visible or not.
 */
class ShowDialogAction(
    private val visibilityState: MutableState<Boolean>,
) : () -> Unit {

    /**
     * Sets the visibility state of a dialog to true.
     *
     * @see MutableState
     */
    override fun invoke() {
        // Only ever sets true; hiding is left to other holders of the same state.
        visibilityState.value = true
    }
}
