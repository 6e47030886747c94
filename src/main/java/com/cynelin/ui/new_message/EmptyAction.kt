/*
 * No-op callback: invoking it has no effect and returns Unit.
 */
package com.cynelin.ui.new_message

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
