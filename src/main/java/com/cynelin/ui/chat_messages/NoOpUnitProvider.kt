/*
 * Function0 returning Unit; calling it performs no work at all.
 */
package com.cynelin.ui.chat_messages

object NoOpUnitProvider : Function0<Unit> {
    override fun invoke() {}
}
