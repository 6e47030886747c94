/*
 * Streams the account's group chats as Result-wrapped lists. A value listener on the groupChats
 * node rebuilds the full list on every change. Each child key is used as both chat id and group
 * id, and the child's IChatInfo supplies the users and the name. Every chat is mapped as an Apple
 * group chat. A cancelled listener sends a failure, and the listener is removed when the collector
 * closes.
 */
package app.repository

import repository.ChatRepository
import crypto.FirebaseHelper
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.cynelin.core.network.IChatInfo
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

internal class ObserveGroupChatsContinuation(
    private val repo: ChatRepository
) {
    suspend fun ProducerScope<Result<List<Chat>>>.observeGroupChats() {
        val observer = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Keyed by child key, so each child yields exactly one chat; an empty node sends
                // an empty list.
                val chats = hashMapOf<String, IChatInfo>();

                snapshot.children.forEach { child ->
                    val key = child.key!!
                    // A child whose value reads as null throws here, inside the database callback.
                    val chat = child.getValue(IChatInfo::class.java)!!
                    chats[key] = chat
                }

                // trySendBlocking blocks the callback thread until the channel accepts the list,
                // so no snapshot is skipped; a null name becomes an empty string.
                trySendBlocking(
                    Result.success(
                        chats.map { entry ->
                            Chat(
                                id = entry.key,
                                messageProvider = MessageProvider.APPLE,
                                chatType = ChatType.GROUP,
                                userIds = entry.value.users,
                                chatGroupId = entry.key,
                                chatName = entry.value.name ?: "",
                            )
                        }
                    )
                )
            }

            override fun onCancelled(error: DatabaseError) {
                // The failure is sent on the same channel, and the listener stays registered until
                // close.
                trySendBlocking(Result.failure(error.toException()))
            }
        }
        val groupChatsRef = FirebaseHelper.accountRef(
            repo.firebaseDatabase,
            repo.sharedSettings
        )?.child("groupChats")
        groupChatsRef?.addValueEventListener(observer)
        // The same ref is kept so the listener added above can be removed.
        awaitClose {
            groupChatsRef?.removeEventListener(observer)
        }
    }
}
