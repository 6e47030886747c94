/*
 * Queues a stored message for Facebook Messenger in the database. Non-individual chats target
 * their group id, and individual chats target the first sender's user server id. The text goes
 * under sendMessages/<id>/<timestamp>. It returns "Success" once the write is issued, without
 * awaiting it. A missing chat or id, or any exception, gives null.
 */
package app.repository

import com.cynelin.core.network.FacebookMessengerSendBody
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageWithData
import crypto.FirebaseHelper
import timber.log.Timber

internal class PushFacebookMessengerContinuation(
    private val messageRepo: MessageRepo,
    private val data: MessageWithData,
) {
    suspend operator fun invoke(): String? {
        return try {
            val chat = messageRepo.chatDao.getChatById(
                id = data.message.chatId
            ) ?: return null
            val id = if (chat.chatType != ChatType.INDIVIDUAL) {
                chat.chatGroupId
            } else {
                // An empty senderIds list throws here; the catch turns that into null.
                messageRepo.userDao.findUserById(
                    serverId = data.message.senderIds[0]
                )?.serverId
            }
            if (id != null) {
                FirebaseHelper.facebookMessengerRef(
                    messageRepo.firebaseDatabase,
                    messageRepo.sessionStore,
                    messageRepo.firebaseAuth
                )?.child("sendMessages")
                    ?.child(id)?.child(data.message.timestamp.toString())
                    ?.setValue(
                        FacebookMessengerSendBody(
                            data.message.text.replace("[\\uD83C-\\uDBFF\\uDC00-\\uDFFF]+".toRegex(), ""),
                            "string"
                        )
                    )

                "Success"
            } else null
        } catch (e: Exception) {
            Timber.e("Facebook push command error: " + e.localizedMessage)
            null
        }
    }
}
