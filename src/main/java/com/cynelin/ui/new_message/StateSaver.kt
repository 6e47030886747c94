/*
 * Saver that stores the state's value, using the string "null" in place of a null value.
 */
package com.cynelin.ui.new_message

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaverScope

object StateSaver : (SaverScope, MutableState<*>) -> Any {
    override fun invoke(scope: SaverScope, state: MutableState<*>): Any = state.value ?: "null"
}
