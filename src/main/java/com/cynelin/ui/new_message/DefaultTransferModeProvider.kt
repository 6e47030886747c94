/*
 * Factory that returns a new mutable Compose state starting at TransferMode.NONE on every call.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.mutableStateOf
import com.cynelin.core.data.model.TransferMode
import kotlin.jvm.internal.Lambda

internal object DefaultTransferModeProvider : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any {
        return mutableStateOf(TransferMode.NONE)
    }
}
