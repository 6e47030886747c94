/*
 * Every invocation builds separate mutable state whose initial value is empty text.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.mutableStateOf

object EmptyStringProviderC : Function0<Any?> {
    override fun invoke(): Any? = mutableStateOf("")
}
