/*
 * Factory that returns a new mutable Compose state holding an empty string.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.internal.Lambda

internal object EmptyStringProvider : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any {
        return mutableStateOf("")
    }
}
