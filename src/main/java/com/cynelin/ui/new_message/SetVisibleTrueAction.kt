/*
 * Sets the given Compose state flag to true, recomposing its readers.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState

fun setVisibleTrue(visible: MutableState<Boolean>) {
    visible.value = true
}
