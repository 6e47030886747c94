/*
 * Resumes markMessageHandledOnMobile after it suspends: invokeSuspend saves the outcome and calls
 * the method again on the stored service, with null arguments and this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.notify

import com.cynelin.services.ThirdPartyAppFirebaseNotificationService
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SetHandledOnFirebaseContinuation(
    val service: ThirdPartyAppFirebaseNotificationService,
    c: Continuation<Any?>?
) : ContinuationImpl(c) {
    var result2: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result2 = result
        this.label = label or Int.MIN_VALUE
        // value is not used
        val zero = ThirdPartyAppFirebaseNotificationService.zero
        return service.markMessageHandledOnMobile(null, null, this)
    }
}
