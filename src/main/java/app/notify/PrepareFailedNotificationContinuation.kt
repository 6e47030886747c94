/*
 * Holds the suspended state of IMessageService.sendMessageNotification, keeping the service,
 * message and chat across a suspension; invokeSuspend saves the outcome in result2 and calls that
 * function again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.notify

import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.Message
import com.cynelin.services.IMessageService
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PrepareFailedNotificationContinuation(
    val service: IMessageService,
    c: Continuation<Any?>?
) : ContinuationImpl(c) {

    // objects
    var messageService: IMessageService? = null
    var message: Message? = null
    var chat: Chat? = null
    var result2: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result2 = result
        label = label or Int.MIN_VALUE
        return IMessageService.sendMessageNotification(
            service, null, this
        )
    }
}
