/*
 * Holds the suspended state of handleIMessageOrWhatsappMessageResponse, with slots for a message
 * list, a WhatsApp list and six untyped locals. Each resumption passes through invokeSuspend,
 * which saves the Result in result2 and calls that function again with null and false plus this
 * object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.notify

import com.cynelin.services.ThirdPartyAppFirebaseNotificationService
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class HandleIMessageOrWhatsAppContinuation(
    val service: ThirdPartyAppFirebaseNotificationService,
    c: Continuation<Any?>?
) : ContinuationImpl(c) {

    // objects
    var service2: ThirdPartyAppFirebaseNotificationService? = null
    var messageList: List<Any>? = null
    var whatsAppList: List<Any>? = null

    // boolean
    var isGroup: Boolean = false

    // result
    var result2: Any? = null

    // local variables
    var label: Int = 0
    var local1: Any? = null
    var local2: Any? = null
    var local3: Any? = null
    var local4: Any? = null
    var local5: Any? = null
    var local6: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result2 = result
        label = label or Int.MIN_VALUE
        return ThirdPartyAppFirebaseNotificationService.handleIMessageOrWhatsappMessageResponse(
            service, null, false, this
        )
    }
}
