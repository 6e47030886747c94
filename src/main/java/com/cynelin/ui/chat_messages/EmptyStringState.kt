/*
 * Each call builds a new MutableState holding an empty string, giving every caller its own
 * instance.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object EmptyStringState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")

}
