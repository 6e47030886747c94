package app.repository

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Sends the string value of a Firebase node into a channel and removes the
 * listener through [awaitClose] once the channel is closed.
 */
class ObserveTargetNode(private val targetNode: DatabaseReference?) {
  suspend fun observe(scope: ProducerScope<Result<String?>>){
    val listener = SnapshotListener(scope)
    // With a null node no listener is attached, and the channel stays open without values until it
    // is closed.
    targetNode?.addValueEventListener(listener)
    // Suspends until the channel closes, so observe does not return while the listener is active.
    scope.awaitClose {
      // Remove the listener when the flow is closed or cancelled
      targetNode?.removeEventListener(listener)
    }
  }

    class SnapshotListener(private val channel: ProducerScope<Result<String?>>) : ValueEventListener {
      override fun onCancelled(error: DatabaseError) {
        // The result of trySend is ignored, so a value is dropped if the channel cannot take it.
        channel.trySend(Result.failure(error.toException()))
      }

      override fun onDataChange(snapshot: DataSnapshot) {
        // A missing node is emitted as success(null), not as a failure.
        val value = if (snapshot.exists()) snapshot.getValue(String::class.java) else null
        // Emit the value into the flow
        channel.trySend(Result.success(value))
      }
    }

}
