/*
 * Streams the WhatsApp "sentMessages" node into a producer flow as a list of messages, rebuilding
 * the whole list on each database change. Each snapshot is converted on a single-threaded IO view,
 * and each message gets its node key as frontendId. Cancellation sends a failure, and closing the
 * flow removes the listener.
 */
package app.repository

import com.cynelin.core.network.IMessageOrWhatsappMessage
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import crypto.FirebaseHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun MessageRepo.observerSentWhatsAppMessages(flowCollector: ProducerScope<Result<List<IMessageOrWhatsappMessage>>>) = run {

  // One-at-a-time IO dispatcher so snapshots are processed and sent in the order they arrive.
  val serialIo = Dispatchers.IO.limitedParallelism(1)

  val listener = object : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
      val scope = CoroutineScope(serialIo)
      scope.launch {
        val messages = mutableListOf<IMessageOrWhatsappMessage>()
        snapshot.children.forEach { item ->
          Timber.d("dataSnapshot whatsapp observe sent messages: ${item.key}")
          val message = item.getValue(IMessageOrWhatsappMessage::class.java)!!
          val messageUid = item.key!!
          // also changes the deserialised object in place, so messageWithUid is the same instance
          // as message.
          val messageWithUid = message.also { it.frontendId = messageUid }
          messages.add(messageWithUid)
        }
        // This blocks a serialIo worker, not the database callback thread, while the channel is
        // full.
        flowCollector.trySendBlocking(Result.success(messages))
      }
    }

    override fun onCancelled(error: DatabaseError) {
      flowCollector.trySendBlocking(Result.failure(error.toException()))
    }
  }

  //add listener
  val sentMessagesRef = FirebaseHelper.whatsAppRef(firebaseDatabase, sessionStore, firebaseAuth)?.child("sentMessages")
  // With a null reference nothing is attached, yet awaitClose still keeps the flow open.
  sentMessagesRef?.addValueEventListener(listener)

  //setup drop listener function
  flowCollector.awaitClose {
    //on drop
    sentMessagesRef?.removeEventListener(listener)
  }
}
