/*
 * Watches the Firebase node actions/requestId under the Google Messages ref and treats its removal
 * as success. On removal it writes a success result into responseRef and cancels both the response
 * job and the timeout job. A failed event cancels both jobs without setting a result. The function
 * suspends for as long as the observer flow runs.
 */
package app.repository

import com.cynelin.core.network.google_messages.actions.GoogleMessagesActionResult
import crypto.FirebaseHelper
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlin.jvm.internal.Ref

suspend fun MessageRepo.runSendGoogleMessagesAction(
    requestId: String,
    responseRef: Ref.ObjectRef<GoogleMessagesActionResult?>,
    responseJobRef: Ref.ObjectRef<Job?>,
    timeoutJobRef: Ref.ObjectRef<Job>
) {
    // If the actions ref is null, the null is passed on to the child-event observer.
    val contactFirebaseNodeRef = FirebaseHelper.googleMessagesRef(
        firebaseDatabase,
        sessionStore,
        firebaseAuth
    )?.child("actions")?.child(
        requestId
    )
    // The empty catch swallows any exception from the observer, so collection ends normally
    // instead of throwing to the caller.
    callbackFlow { TargetNodeObserverContinuation(contactFirebaseNodeRef).observe(this) }.catch {
    }
        .collect { res ->
            // Stop waiting once the request node is removed or listening fails
            if (res.isSuccess) {
                val event = res.getOrNull()
                // Child events other than removal are ignored, and collection continues.
                if (event == ChildEvents.ChildEventType.CHILD_REMOVED) {
                    responseRef.element = GoogleMessagesActionResult(isSuccess = true)
                    responseJobRef.element?.cancel(null)
                    timeoutJobRef.element.cancel(null)
                }
            } else {
                responseJobRef.element?.cancel(null)
                timeoutJobRef.element.cancel(null)
            }
        }
}
