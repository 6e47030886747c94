/*
 * Coroutine continuation that records the resume result and re-enters
 * NewMessageViewModel.getExistingOrCreateNewSmsMmsChat with itself, passing null for the other
 * arguments. The suppress annotation lets the class extend the internal ContinuationImpl base.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [NewMessageViewModel]'s getExistingOrCreateNewSmsMmsChat. */
class SmsMmsChatContinuation(
    private val owner: NewMessageViewModel,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {

    /**
     * These nullable slots start empty and nothing in this class writes them; only result and
     * label change here.
     */
    var viewModel: NewMessageViewModel? = null
    var androidContext: Context? = null
    var pendingValue: Any? = null
    var uri: Uri? = null
    var contacts: List<*>? = null
    var chatList: ArrayList<*>? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return NewMessageViewModel.getExistingOrCreateNewSmsMmsChat(
            owner,
            null,
            null,
            null,
            this,
        )
    }
}
