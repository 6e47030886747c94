package app.repository

import app.firebase.listenToChats
import com.cynelin.peristance.room.entity.Chat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Exposes the chat list under the WhatsApp chats reference as a cold flow of results.
 */
class WhatsAppChatsFlow(private val repository: ChatRepository) {
    fun observe(): Flow<Result<List<Chat>>> = callbackFlow {
        val listener = ChatsListener(this)
        // When no reference resolves, nothing is attached and the flow stays open without emitting
        // until cancelled.
        repository.firebaseDatabase.listenToChats(repository.sharedSettings, repository.firebaseAuth)
            ?.addValueEventListener(listener)
        // Suspends until the collector cancels, then detaches the listener.
        awaitClose(ChatsListenerRemover(repository, listener))
    }
}
