package com.cynelin.ui.new_message

/**
 * Callback that takes no parameters and does nothing.
 */
private object EmptyUnitSupplier : () -> Unit {
    /**
     * A single shared instance, usable wherever a no-op callback is required.
     */
    override fun invoke() {}
}
