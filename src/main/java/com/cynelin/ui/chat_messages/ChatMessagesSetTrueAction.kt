/*
 * A no-argument action that sets the wrapped boolean state to true. Later calls change nothing.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

class ChatMessagesSetTrueAction(
    private val flagState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        flagState.value = true
    }
}
