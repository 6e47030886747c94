/*
 * Carries the saved state of MessageRepo.getReactionContent across a suspension. When it is
 * resumed, it stores the result, sets the top bit of suspendState and calls getReactionContent
 * again with itself, so that call carries on from the saved state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repository

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ReactionContentContinuation(
    val repo: MessageRepo,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var suspendState: Int = 0
    var result: Result<Any?>? = null
    var messageKey: String? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flag the state as resumed so getReactionContent continues from the saved state
        this.suspendState = this.suspendState or Integer.MIN_VALUE
        return repo.getReactionContent(null, this)
    }
}
