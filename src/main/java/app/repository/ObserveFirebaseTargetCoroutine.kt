/*
 * Turns a Firebase Realtime Database value listener into a coroutine producer. Each data change is
 * sent as a successful Result holding the node's string value, or null when the node does not
 * exist. A cancellation is sent as a failed Result. invoke registers the listener and suspends
 * until the producer closes, then removes the listener from the same node.
 */
package app.repository

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class ObserveFirebaseTargetCoroutine(private val node: DatabaseReference?) {

    class ListenerRemovalAction(
        private val ref: DatabaseReference?,
        private val listener: FirebaseValueListener
    ) : Function0<Unit> {
        override fun invoke() {
            ref?.removeEventListener(listener)
        }
    }

    class FirebaseValueListener(
        private val channel: ProducerScope<Result<String?>>
    ) : ValueEventListener {

        override fun onDataChange(snapshot: DataSnapshot) {
            val value = if (snapshot.exists()) snapshot.getValue(String::class.java) else null
            // trySend never suspends, so if the channel is closed or full the value is dropped
            // rather than blocking the callback.
            channel.trySend(Result.success(value))
        }

        override fun onCancelled(error: DatabaseError) {
            channel.trySend(Result.failure(error.toException()))
        }
    }

    suspend operator fun invoke(scope: ProducerScope<Result<String?>>) {
        val listener = FirebaseValueListener(scope)
        // With a null node nothing is registered, and the call only waits for the producer to
        // close.
        node?.addValueEventListener(listener)

        scope.awaitClose( ListenerRemovalAction(node, listener))
    }

}
