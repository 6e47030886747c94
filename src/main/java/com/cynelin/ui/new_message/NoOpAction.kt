package com.cynelin.ui.new_message

// Callback that does nothing
object NoOpAction : () -> Unit {
    /**
     * Being an object, every use passes the same instance.
     */
    override fun invoke() {}
}
