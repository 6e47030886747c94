/*
 * Each call returns a new Compose mutable state that starts false.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.mutableStateOf

object FalseProvider : Function0<Any?> {
    override fun invoke(): Any? = mutableStateOf(false)
}
