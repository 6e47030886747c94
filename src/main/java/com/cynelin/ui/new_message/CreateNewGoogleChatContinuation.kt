/*
 * Continuation for createNewGoogleChat. When resumed, it records the result, flags label and
 * re-enters that suspend function with null arguments. It passes itself so the function can
 * continue from its stored state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cynelin.ui.new_message

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Resumes the state machine of [NewMessageViewModel]'s createNewGoogleChat. */
internal class CreateNewGoogleChatContinuation(
    private val viewModel: NewMessageViewModel,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return viewModel.createNewGoogleChat(null, null, null, this)
    }
}
