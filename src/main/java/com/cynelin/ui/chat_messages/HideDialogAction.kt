/*
 * Closes a dialog by writing false to its shared state; TopBarContent uses it as the back button's
 * click action.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

class HideDialogAction(
    private val dismissState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        dismissState.value = false
    }
}
