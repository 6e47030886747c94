/*
 * Private function object that ignores its argument and always returns null.
 */
package com.cynelin.ui.new_message

private object NullResultMapper : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
