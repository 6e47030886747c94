/*
 * Turns an incoming network message into a stored Message, returning the row already saved under
 * the same server id so a repeated delivery is not inserted again. A new message is classed as
 * text or media, and its text is checked for a link that the repository's parser turns into
 * LinkData. The entity is then written through the messages DAO and returned.
 */
package app.repository

import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.network.GoogleMessage
import com.cynelin.peristance.room.entity.LinkData
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageStatus
import util.ContactLabels

class HandleGoogleMessageContinuation(
    private val repository: MessageRepo,
    private val googleMessage: GoogleMessage,
    private val fallbackSenderNumber: String,
    private val conversationId: String
) {
    suspend fun invoke(): Message {
        // The network id is used as both id and serverId below, so a second call for the same
        // message finds this row and returns it unchanged.
        var messageEntity: Message? = repository.getMessageByServerId(googleMessage.id)
        if (messageEntity != null) {
            return messageEntity
        }

        var message = ""
        // Only the type value "string" counts as text; any other value is treated as media, which
        // gets empty text.
        val messageType = if (googleMessage.type == "string") {
            MessageKind.TEXT
        } else {
            MessageKind.MEDIA
        }
        var linkData: LinkData? = null
        if (messageType == MessageKind.TEXT) {
            message = googleMessage.content
            // Link parsing runs only for text containing a link, so linkDataId stays null for
            // media and for plain text.
            if (ContactLabels.containsLink(message)) {
                linkData = repository.linkDataParser.parseLink(message)
            }
        }

        messageEntity = Message(
            id = googleMessage.id,
            chatId = conversationId,
            kind = messageType,
            messageTransferMode = TransferMode.GOOGLE_MESSAGES,
            isCurrentUser = false,
            isRead = false,
            timestamp = googleMessage.timestamp,
            deliveryStatus = MessageStatus.DELIVERED,
            text = when {
                messageType == MessageKind.TEXT -> {
                    message
                }
                else -> ""
            },
            senderName = fallbackSenderNumber.ifEmpty {
                googleMessage.senderPhoneNumber
            },
            senderIds = listOf(googleMessage.senderPhoneNumber),
            serverId = googleMessage.id,
            linkDataId = linkData?.id
        )

        repository.messagesDao.insertMessage(messageEntity)

        return messageEntity
    }

}
