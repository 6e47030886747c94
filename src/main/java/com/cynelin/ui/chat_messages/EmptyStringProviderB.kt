/*
 * Returns a new Compose mutable state that starts as an empty string.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.mutableStateOf

object EmptyStringProviderB : Function0<Any?> {
    override fun invoke(): Any? = mutableStateOf("")
}
