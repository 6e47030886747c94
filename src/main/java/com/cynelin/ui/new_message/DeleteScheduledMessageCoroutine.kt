/*
 * Coroutine body that deletes one scheduled message by id and then sets the view model's error
 * message to a cancellation notice. invoke creates a fresh instance through create and runs it
 * with a Unit result. invokeSuspend switches on label: state 0 starts the deletion, and state 1 is
 * the resumption after the repository call has suspended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.cynelin.ui.new_message

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that deletes one scheduled message and reports the cancellation. */
internal class DeleteScheduledMessageCoroutine(
    private val viewModel: NewMessageViewModel,
    private val messageId: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return DeleteScheduledMessageCoroutine(
            viewModel,
            messageId,
            completion as Continuation<Any?>
        ) as Continuation<Unit>
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (create(scope, completion) as DeleteScheduledMessageCoroutine)
            .invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val step = label
        if (step != 0) {
            if (step != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.throwOnFailure()
        } else {
            result.throwOnFailure()
            val messageRepo = viewModel.messageRepository
            // The repository takes a list, so the single id is wrapped in a one-element list.
            val ids = listOf(messageId)
            label = 1
            if ((messageRepo::deleteSelectedMessages as (List<String>, Continuation<Unit>) -> Any?)(ids, this) === suspended) {
                return suspended
            }
        }
        // This line is reached both when the delete finishes at once and after resuming. A failed
        // delete throws above, so this message is skipped.
        viewModel.errorMessage.value = "Scheduled message canceled"
        return Unit
    }
}
