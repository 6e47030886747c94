/*
 * Exposes the WhatsApp chats node as a flow. Collecting it attaches a ChatsListener, and
 * cancelling removes that listener.
 */
package app.repository

import repository.ChatRepository
import crypto.FirebaseHelper
import com.cynelin.peristance.room.entity.Chat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class WhatsAppChatsFlow(private val repository: ChatRepository) {
    fun observe(): Flow<Result<List<Chat>>> = callbackFlow {
        val listener = ChatsListener(this)
        val chatsRef = FirebaseHelper.whatsAppRef(repository.firebaseDatabase, repository.sharedSettings, repository.firebaseAuth)
            ?.child("chats")
        // With a null ref, no listener is attached and the flow emits nothing until it is
        // cancelled.
        chatsRef?.addValueEventListener(listener)
        awaitClose(ChatsListenerRemover(chatsRef, listener))
    }
}
