/*
 * Holds the suspended state of ChatMessagesViewModel.handleSchedulingOfMmsMessage. Its var fields
 * keep the function's values between suspensions, and resuming re-enters that function with this
 * object as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cynelin.ui.chat_messages

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class HandleSchedulingContinuation(
    val model: ChatMessagesViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var sharedText: String? = null

    var path: String? = null

    var chat: Any? = null

    var user: Any? = null

    var messageList: Any? = null

    var recipients: Any? = null

    var message: Any? = null

    var result: Any? = null

    var resultFlags: Int = 0

    var viewModel: ChatMessagesViewModel? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Or-ing in Int.MIN_VALUE sets the sign bit of resultFlags and leaves its lower bits
        // intact. The re-entry call below passes null for every other argument, so the values it
        // needs can come only from this object's fields.
        resultFlags = resultFlags or Int.MIN_VALUE
        return ChatMessagesViewModel.handleSchedulingOfMmsMessage(
            model,
            null,
            null,
            null,
            null,
            null,
            null,
            this
        )
    }
}
