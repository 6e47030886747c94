/*
 * Streams the Google Messages "chats" node into a producer flow as a list of GmChatInfo. Every
 * change emits a freshly built full list, and cancellation emits a failure result. Each child is
 * deserialised and given its node key as serverChatId. The listener stays attached until the flow
 * closes, when awaitClose removes it.
 */
package app.repository

import repository.ChatRepository
import com.cynelin.core.network.google_messages.GmChatInfo
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import crypto.FirebaseHelper
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.coroutineScope

internal suspend fun ChatRepository.observeGmChats(flowCollector: ProducerScope<Result<List<GmChatInfo>>>) = run {

  val listener = object : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
      val gmChatsInfo = mutableListOf<GmChatInfo>()
      snapshot.children.forEach { item ->
        val gmChatInfo = item.getValue(GmChatInfo::class.java)!!
        // serverChatId comes from the node key and replaces any stored value.
        gmChatsInfo.add(gmChatInfo.copy(serverChatId = item.key))
      }
      // A node with no children sends an empty list rather than a failure.
      flowCollector.trySendBlocking(Result.success(gmChatsInfo))
    }

    override fun onCancelled(error: DatabaseError) {
      flowCollector.trySendBlocking(Result.failure(error.toException()))
    }
  }

  //add listener
  val chatsRef = FirebaseHelper.googleMessagesRef(firebaseDatabase, sharedSettings, firebaseAuth)?.child("chats")
  // If the reference resolves to null, no listener is attached and the flow stays open without
  // emissions.
  chatsRef?.addValueEventListener(listener)

  //setup drop listener function
  flowCollector.awaitClose {
    //on drop
    chatsRef?.removeEventListener(listener)
  }
}
