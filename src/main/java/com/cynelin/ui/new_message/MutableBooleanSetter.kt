/*
 * Callback that writes each boolean it receives straight into the held mutable state flag.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class MutableBooleanSetter(
    private val flagState: MutableState<Boolean>
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        flagState.value = value
    }
}
