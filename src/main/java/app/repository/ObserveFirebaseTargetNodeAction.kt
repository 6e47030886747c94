/*
 * Connects a Firebase Realtime Database node to a coroutine producer. observe registers a listener
 * that sends each value, missing node or cancellation as a Result. It then suspends until the
 * producer closes and removes the listener at that point. The caller supplies the ProducerScope.
 */
package app.repository

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class ObserveFirebaseTargetNodeAction(private val reference: DatabaseReference?) {
    suspend fun observe(producer: ProducerScope<Result<String?>>) {
        val valueEventListener = FirebaseValueListener(producer)

        // With a null reference nothing is registered, so observe only waits for the close and
        // sends nothing.
        reference?.addValueEventListener(valueEventListener);

        producer.awaitClose {
            reference?.removeEventListener(valueEventListener)
        }
    }

    class FirebaseValueListener(private val producer: ProducerScope<Result<String?>>) : ValueEventListener
    {
        override fun onCancelled(error: DatabaseError) {
            producer.trySend(Result.failure(error.toException()))
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            if (snapshot.exists()) {
                val dbValue = snapshot.getValue(String::class.java)
                producer.trySend(Result.success(dbValue))
            } else{
                // A missing node is sent as success(null), not as a failure.
                producer.trySend(Result.success(null))
            }
        }
    }
}
