package com.cynelin.ui.chat_messages

/**
 * Shared no-op for callers that need a click handler but have nothing to do.
 */
object EmptyAction : Function0<Unit> {
    override fun invoke() = Unit
}
