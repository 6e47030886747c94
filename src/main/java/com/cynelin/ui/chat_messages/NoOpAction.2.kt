package com.cynelin.ui.chat_messages

object NoOpAction : () -> Unit {
    /**
     * Does nothing when invoked; usable wherever a callback is required but no action is wanted.
     */
    override fun invoke() {}
}
