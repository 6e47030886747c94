/*
 * Records a message the user sent through the iMessage bridge as a local Message row, unless a row
 * with the same sentMsgId is already stored. Text containing a link is parsed into LinkData first,
 * and only that data's id is kept on the message. The row is marked as sent by the current user,
 * with the given chat members as sender ids.
 */
package app.repository

import util.containsLink
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.network.SentIMessage
import com.cynelin.peristance.room.entity.LinkData
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.MessageType
import timber.log.Timber

class SentIMessageCoroutine(
    private val repo: MessageRepo,
    private val message: SentIMessage,
    private val chatId: String,
    private val members: List<String>,
) {
    suspend fun execute(): Message? {
        val type = MessageType.TEXT
        val messageExist = repo.getMessageById(message.sentMsgId)
        // A null return means nothing was inserted, so callers can tell a repeat from a new row.
        if (messageExist != null) {
            return null
        }
        var mediaId = ""
        val linkData: LinkData? = if (type == MessageType.TEXT) {
            // Parsing runs only when containsLink finds a link; otherwise linkDataId stays null.
            if (containsLink(message.text))
                repo.linkDataParser.parseLink(message.text)
            else null
        } else null
        val messageKind = if (message.text.isNotEmpty() && mediaId.isNotEmpty()) {
            MessageKind.MEDIA_WITH_TEXT
        } else if (mediaId.isNotEmpty()) {
            MessageKind.MEDIA
        } else {
            MessageKind.TEXT
        }
        // The id reuses sentMsgId so the duplicate check above finds this row next time; the
        // bridge's own message id is kept as the server id.
        val sentMessage = Message(
            id = message.sentMsgId,
            chatId = chatId,
            kind = messageKind,
            messageTransferMode = TransferMode.IMESSAGE,
            isCurrentUser = true,
            timestamp = message.timestamp,
            deliveryStatus = MessageStatus.SENT,
            text = message.text,
            serverId = message.id,
            linkDataId = linkData?.id,
            senderIds = members,
        )
        repo.messagesDao.insertMessage(sentMessage)
        Timber.d("MessageRepo: Message: $sentMessage is inserted into db")
        return sentMessage
    }
}
