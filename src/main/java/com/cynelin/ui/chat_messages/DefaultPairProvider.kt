/*
 * Each call creates fresh mutable state holding Pair(false, null).
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.mutableStateOf

object DefaultPairProvider : Function0<Any?> {
    override fun invoke(): Any? = mutableStateOf(Pair(false, null))
}
