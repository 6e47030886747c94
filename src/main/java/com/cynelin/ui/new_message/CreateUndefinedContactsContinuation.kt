/*
 * Continuation for createUndefinedContacts. On resume it stores the result, flags label and
 * re-enters that function with itself, so the function can continue where it suspended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cynelin.ui.new_message

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Resumes the state machine of [NewMessageViewModel]'s createUndefinedContacts. */
internal class CreateUndefinedContactsContinuation(
    private val ownerModel: NewMessageViewModel,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    /**
     * These slots keep an iterator, a view model and a context alive across suspension points.
     */
    var iterator: Iterator<*>? = null
    var viewModel: NewMessageViewModel? = null
    var context: Context? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return ownerModel.createUndefinedContacts(null, this)
    }
}
