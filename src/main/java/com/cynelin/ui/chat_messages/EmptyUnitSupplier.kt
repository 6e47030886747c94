/*
 * A callback that does nothing: invoking it just returns Unit.
 */
package com.cynelin.ui.chat_messages

internal object EmptyUnitSupplier : () -> Unit {

    override operator fun invoke() = Unit
}
