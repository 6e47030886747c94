/*
 * Sets its boolean state to false on every call, just like the first reset action.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

internal class ResetBooleanStateAction2(private val state: MutableState<Boolean>): () -> Unit {
  public override fun invoke() {
    state.value = false
  }
}
