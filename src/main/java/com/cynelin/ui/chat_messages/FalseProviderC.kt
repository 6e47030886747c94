/*
 * Every invocation builds a separate mutable state initialized to false.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.mutableStateOf

object FalseProviderC : Function0<Any?> {
    override fun invoke(): Any? = mutableStateOf(false)
}
