package com.cynelin.ui.new_message

/**
 * A no-operation action.
 */
internal object EmptyUnitAction : Function0<Unit> {
    /**
     * Does nothing on each call. As an object, every use shares the same instance.
     */
    override fun invoke() {
    }
}
