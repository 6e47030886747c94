/*
 * Wraps a restored value in new state, turning the string "null" back into null.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.mutableStateOf

object NullStringMapper : (Any) -> Any? {
    override fun invoke(value: Any): Any? =
        mutableStateOf(value.takeIf { it != "null" })
}
