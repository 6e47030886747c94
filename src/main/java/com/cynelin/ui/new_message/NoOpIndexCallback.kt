/*
 * Index callback that ignores its argument, for call sites that need no action.
 */
package com.cynelin.ui.new_message

internal object NoOpIndexCallback : (Int) -> Unit {
    override fun invoke(index: Int) {
        return
    }
}
