/*
 * Shared no-op action; invoking it does nothing and holds no state.
 */
package com.cynelin.ui.chat_list

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
