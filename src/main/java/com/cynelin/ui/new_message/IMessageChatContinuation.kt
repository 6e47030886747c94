/*
 * Coroutine continuation that stores the resume result and re-enters
 * NewMessageViewModel.getExistingOrCreateNewIMessageChat with itself, passing null for the other
 * arguments. The suppress annotation lets the class extend the internal ContinuationImpl base.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cynelin.ui.new_message

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [NewMessageViewModel]'s getExistingOrCreateNewIMessageChat. */
class IMessageChatContinuation(
    private val viewModel: NewMessageViewModel,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit while keeping the step number held in the lower bits.
        label = label or Int.MIN_VALUE
        return NewMessageViewModel.getExistingOrCreateNewIMessageChat(
            viewModel,
            null,
            null,
            null,
            this,
        )
    }
}
