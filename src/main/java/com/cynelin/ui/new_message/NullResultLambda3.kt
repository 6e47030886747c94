package com.cynelin.ui.new_message

/**
 * Function that returns null for any argument.
 */
object NullResultLambda3 : Function1<Any?, Any?> {
    /**
     * Ignores its argument and always returns null, including for null input.
     */
    override fun invoke(value: Any?): Any? {
        return null
    }
}
