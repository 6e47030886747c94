/*
 * Turns a Realtime Database node into a channel of Result values: the listener sends each
 * snapshot's string, or null when the node is absent, and sends a cancellation as a failure, while
 * the producer stays suspended until closed.
 */
package app.repository

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

private suspend fun ProducerScope<Result<String?>>.observeTargetNode(
    targetNode: DatabaseReference?
) {
    val listener = object : ValueEventListener {
        override fun onCancelled(error: DatabaseError) {
            trySend(Result.failure(error.toException()))
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            if (snapshot.exists()) {
                val value = snapshot.getValue(String::class.java)
                trySend(Result.success(value))
            } else {
                trySend(Result.success(null))
            }
        }
    }

    // Register the listener
    targetNode?.addValueEventListener(listener)

    // With a null targetNode nothing is registered or sent, and the producer still waits here
    // until the collector cancels.
    awaitClose {
        // Remove the listener when the flow is closed or cancelled
        targetNode?.removeEventListener(listener)
    }
}
