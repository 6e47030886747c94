/*
 * Sends one stored message through WhatsApp and records the outcome on its message row. A single
 * receiver is sent as one plus-stripped string. Several receivers are sent as the chat's group id,
 * or, when the chat has none, as a list of plus-stripped numbers. The send runs on the IO
 * dispatcher. It returns "Success", "Firebase error" when no id comes back, or "" on any
 * exception.
 */
package app.repository

import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.network.WhatsAppSendBody
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Handles WhatsApp message sending functionality
 */
class WhatsAppMessageSender(
    private val receivers: List<String>,
    private val messageRepo: MessageRepo,
    private val message: Message
) {
    
    suspend fun sendWhatsAppMessage(): String {
        return try {
            var channelId: String? = null

            // An empty receivers list throws here, and the catch then returns "".
            val firstReceiver = receivers[0].removePrefix("+")

            // Typed Any because the payload is either a String or a List<String>.
            val cleanedReceivers: Any = if (receivers.size > 1) {
                val messageChatEntity = messageRepo.chatDao.getChatById(message.chatId)
                channelId = messageChatEntity?.chatGroupId

                if (!channelId.isNullOrEmpty()) {
                    ""
                } else {
                    // A blank group id is reset to null so no empty channel is sent.
                    channelId = null
                    receivers.map { it.removePrefix("+") }
                }
            } else {
                firstReceiver
            }

            val body = WhatsAppSendBody(
                receivers = cleanedReceivers,
                channelId =  channelId ,
                text = message.text,
                null,
                null
            )

            val oldMsgID = message.id

            val newMsgID = withContext(Dispatchers.IO){
                PushWhatsAppCommandContinuation(messageRepo, body).run()
            }

            // On a null id the original message row is marked FAILED.
            if( newMsgID == null){
                message.let {
                    messageRepo.messagesDao.updateMessage( it.copy( deliveryStatus = MessageStatus.FAILED ) )
                }
                return "Firebase error"
            }
            else{
                // The returned id, not the original message id, receives the transfer mode and
                // SENT status. The original timestamp is kept.
                messageRepo.messagesDao.setMessageTransfer( newMsgID, message.timestamp, TransferMode.WHATSAPP )
                messageRepo.updateMessageDeliveryStatus( newMsgID, MessageStatus.SENT )
            }

            "Success"
        } catch (ex: Exception) {
            Timber.d("sendWhatsAppMessage error: ${ex.message}")

            ""
        }


    }
}
