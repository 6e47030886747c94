package app.repository

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.ValueEventListener
import com.cynelin.core.network.SentIMessage
import crypto.FirebaseHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.launch
import timber.log.Timber

class ObserveSentMessagesContinuation(private val repository: MessageRepo)  {
    suspend fun run(producer: ProducerScope<Result<List<SentIMessage>>>) {
        // Parsing runs one change at a time, in the order the changes arrive
        val parseDispatcher = Dispatchers.IO.limitedParallelism(1)
        // Create a ValueEventListener that will be attached to our database reference
        val valueEventListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Parsing runs on the IO dispatcher, away from the listener callback, and every
                // data change launches its own coroutine.
                CoroutineScope(parseDispatcher).launch {
                    val msgs = mutableListOf<SentIMessage>()
                    snapshot.children.forEach {
                        try {
                            // A null value or key throws NullPointerException, which the
                            // DatabaseException catch does not cover.
                            val msg = it.getValue(SentIMessage::class.java)!!
                            msg.sentMsgId = it.key!!
                            msgs.add(msg)
                        } catch (e: DatabaseException) {
                            //Disregard might throw exceptions but still one by one we parse the messages
                            Timber.d("observeSentIMessages() - ${e.localizedMessage}")
                        }
                    }
                    // Each emission holds every child that parsed, not only the changes, and it
                    // blocks this IO thread while the channel is full.
                    producer.trySendBlocking(Result.success(msgs.toList()))
                }
            }

            override fun onCancelled(error: DatabaseError) {
                // Emit a failure if the listener is cancelled
                producer.trySendBlocking(Result.failure(error.toException()))
            }
        }
        val sentMessagesRef =
            FirebaseHelper.accountRef(repository.firebaseDatabase, repository.sessionStore)?.child("sentMessages")
        // When there is no reference, no listener is attached, yet awaitClose still suspends until
        // the consumer cancels.
        sentMessagesRef?.addValueEventListener(valueEventListener)
            // awaitClose keeps run suspended for as long as the flow is collected.
            producer.awaitClose {
                // Remove the listener when the Flow is completed or cancelled to avoid memory leaks
                sentMessagesRef?.removeEventListener(valueEventListener)
            }
    }
}
