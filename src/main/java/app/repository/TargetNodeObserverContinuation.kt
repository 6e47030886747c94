/*
 * Turns child events on a realtime database node into Result values sent through a coroutine
 * producer. The listener maps each add, change, remove or move to its enum value. A cancellation
 * is sent as a successful null, not as a failure. observe registers the listener, then suspends
 * until the producer closes, and only then detaches it.
 */
package app.repository

import app.repository.ChildEvents.ChildEventType
import app.repository.ChildEvents.ChildEventType.CHILD_ADDED
import app.repository.ChildEvents.ChildEventType.CHILD_CHANGED
import app.repository.ChildEvents.ChildEventType.CHILD_MOVED
import app.repository.ChildEvents.ChildEventType.CHILD_REMOVED
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class TargetNodeObserverContinuation(private val targetNode: DatabaseReference?) {
    class TargetNodeListener(
        private val producer: ProducerScope<Result<ChildEventType?>>
    ) : ChildEventListener {
        override fun onCancelled(error: DatabaseError) {
            // Collectors get null as the cancellation signal; this does not close the channel.
            producer.trySend(Result.success(null))
        }

        override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
            producer.trySend(Result.success(CHILD_CHANGED))
        }

        override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
            producer.trySend(Result.success(CHILD_ADDED))
        }

        override fun onChildRemoved(snapshot: DataSnapshot) {
            producer.trySend(Result.success(CHILD_REMOVED))
        }

        override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
            producer.trySend(Result.success(CHILD_MOVED))
        }

    }

    suspend fun observe(producer: ProducerScope<Result<ChildEventType?>>) {
        val listener = TargetNodeListener(producer)
        targetNode?.addChildEventListener(listener)
        // With a null targetNode nothing is registered, yet observe still suspends until the
        // producer closes; trySend results are not checked, so an event that cannot be queued is
        // not delivered.
        producer.awaitClose {
            targetNode?.removeEventListener(listener)
        }
    }

}
