/*
 * Wraps a Compose boolean state as a one-argument function that assigns whatever value it
 * receives.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

class ChatMessagesBooleanStateSetter(
    private val booleanState: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        booleanState.value = value
    }
}
