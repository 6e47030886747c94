/*
 * Coroutine body that hides the attachments bottom sheet and then finishes with Unit. invoke makes
 * a fresh instance through create and starts it with a successful Unit result. invokeSuspend is a
 * two-state machine keyed on label: state 0 calls hide, and state 1 is the resumption after hide
 * has suspended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.cynelin.ui.new_message

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/** Coroutine body launched from the attachments launcher of the new message screen. */
internal class AttachmentsLauncherCoroutine(
    private val attachmentState: androidx.compose.material.ModalBottomSheetState,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Holds 0 before hide is called and 1 once it has been; any other value on resume is rejected.
     */
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return AttachmentsLauncherCoroutine(
            attachmentState,
            completion as Continuation<Any?>
        ) as Continuation<Unit>
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (create(scope, completion) as AttachmentsLauncherCoroutine)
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
            label = 1
            // If hide returns the suspension marker, this object is resumed later through
            // invokeSuspend with label 1.
            if ((attachmentState::hide as (Continuation<Unit>) -> Any?)(this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
