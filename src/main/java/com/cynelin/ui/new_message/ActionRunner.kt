/*
 * Wraps a no-argument callback so it can be passed where a Function0 is expected.
 */
package com.cynelin.ui.new_message

class ActionRunner(private val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
