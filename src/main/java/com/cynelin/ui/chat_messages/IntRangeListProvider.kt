/*
 * Each call returns new mutable state holding ItemRange(0, 3).
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.mutableStateOf

object IntRangeListProvider : Function0<Any?> {
    override fun invoke(): Any? = mutableStateOf(ItemRange(0, 3))
}
