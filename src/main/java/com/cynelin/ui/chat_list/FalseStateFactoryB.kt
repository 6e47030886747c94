/*
 * Each call produces a fresh Compose MutableState that starts as false, typed as Any.
 */
package com.cynelin.ui.chat_list

import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.internal.Lambda

class FalseStateFactoryB : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any =
        mutableStateOf(
            value = false,
        )
}
