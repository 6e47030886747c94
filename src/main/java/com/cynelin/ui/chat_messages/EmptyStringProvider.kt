/*
 * Each call creates new mutable state initialized to an empty string.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.mutableStateOf

object EmptyStringProvider : Function0<Any?> {
    override fun invoke(): Any? = mutableStateOf("")
}
