/*
 * Turns Firebase value snapshots of the WhatsApp chats node into lists of Chat rows and sends each
 * list into a producer channel as a Result. A cancelled listen is sent as a failed Result instead.
 * Each snapshot yields a complete new list, so a collector should replace its previous list rather
 * than merge into it.
 */
package app.repository

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.cynelin.core.network.WhatsAppChatInfo
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class ChatsListener(private val producer: ProducerScope<Result<List<Chat>>>) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
        val failure = Result.failure<List<Chat>>(error.toException())
        producer.trySendBlocking(failure)
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        val chatsMap = HashMap<String, WhatsAppChatInfo>()
        // The `!!` calls throw inside the callback if a child has no key or can't be read as
        // WhatsAppChatInfo.
        snapshot.children.forEach { dataSnapshot ->
            val key = dataSnapshot.key!!
            val value = dataSnapshot.getValue(WhatsAppChatInfo::class.java)!!
            chatsMap[key] = value
        }
        
        // The thread id becomes both the chat id and the group id; every chat is marked as a
        // WhatsApp group with an empty name.
        val chats = chatsMap.map { (threadId, info) ->
            Chat(
                id = threadId,
                messageProvider = MessageProvider.WHATSAPP,
                chatType = ChatType.GROUP,
                userIds = info.users,
                chatGroupId = threadId,
                chatName = "",
            )
        }
        // If the channel buffer is full, trySendBlocking blocks the Firebase callback thread.
        producer.trySendBlocking(Result.success(chats))
    }
}
