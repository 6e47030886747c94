/*
 * Writes an outgoing text message to the sendMessages node of its Google Messages chat, keyed by
 * the message timestamp. It suspends until Firebase reports whether the write succeeded.
 */
package app.repository

import crypto.FirebaseHelper
import com.cynelin.core.network.google_messages.GoogleMessagesSendBody
import com.cynelin.peristance.room.entity.MessageWithData
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GoogleMessagesPushCommand(
    private val messageRepo: MessageRepo,
    private val messageWithData: MessageWithData
) {
    /**
     * Returns null when the chat, text or database reference is missing, the write fails or
     * an exception is thrown, and a status string
     * otherwise.
     */
    suspend fun push(): String? {
        try {
            // When no chat matches the id, the let block is skipped and control falls through to
            // the final null return.
            messageRepo.chatDao.getChatById(messageWithData.message.chatId)?.let { chat ->
                Timber.d("chat.serverChatId: ${chat.serverChatId}")

                val millis = messageWithData.message.timestamp
                val message = messageWithData.message.text
                    ?: return null

                val payload = GoogleMessagesSendBody(
                    text = message,
                    type = "text"
                )

                val root = FirebaseHelper.googleMessagesRef(
                    messageRepo.firebaseDatabase,
                    messageRepo.sessionStore,
                    messageRepo.firebaseAuth
                ) ?: return null
                // suspendCoroutine turns the completion listener into a Boolean. The path is
                // sendMessages/<serverChatId>/<timestamp>, so two messages in one chat with the
                // same millisecond share a node, and the later write replaces the earlier one.
                val written = suspendCoroutine<Boolean> { cont ->
                    root.child("sendMessages")
                        .child(chat.serverChatId)
                        .child(millis.toString())
                        .setValue(payload)
                        .addOnCompleteListener { task -> cont.resume(task.isSuccessful) }
                }

                // Returned only after the write has completed successfully.
                if (!written) return null
                return "Success"
            }
        } catch (e: Exception) {
            // Any exception from the lookup or the write is logged and the method then returns
            // null.
            Timber.e("Google Messages push command error: ${e.localizedMessage}")
        }
        return null
    }
}
