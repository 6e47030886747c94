package app.repository

import android.net.Uri
import android.webkit.MimeTypeMap
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.network.Attachment
import com.cynelin.core.network.IMessageOrWhatsappMessage
import com.cynelin.peristance.room.entity.LinkData
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.MessageType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import util.ContactLabels
import timber.log.Timber
import java.io.File
import java.util.UUID

/**
 * Converts one incoming message into a stored Message row plus MediaData rows for its attachments.
 * It returns null when a row with the same server id already exists; otherwise it returns the
 * first Message it inserted.
 */
suspend fun handleNewMessageCoroutine(message: IMessageOrWhatsappMessage, repo: MessageRepo, sender:String, chatId: String, transferMode: TransferMode):Message?{
    val messageType=if(!message.attachments.isNullOrEmpty()){
        // The message type is chosen only from the first attachment. Its extension is the text
        // after the last dot, lowercased, so "Voice.Note.AMR" gives "amr" and forces "audio/amr";
        // any other extension keeps the attachment's own content type.
        val ext=message.attachments!![0].filename.split(".").last().lowercase()
        Timber.d("MessageRepo 1 -> fileExtension = $ext")
        val processedContentType = when (ext) {
            "amr" -> "audio/amr"
            else -> {
                message.attachments!![0].contentType
            }
        }
        MessageType.fromContentType(processedContentType)
    } else{
        MessageType.TEXT
    }
    // Already stored messages are skipped
    if (repo.getMessageByServerId(message.id) != null)
        // The duplicate check runs after the type is worked out, so an already stored message does
        // no link parsing, writes nothing and yields null.
        return null
    var linkData: LinkData?=null
    try {
        // Link preview parsing is capped at 5000 ms. It runs only for text-type messages whose
        // text contains a link.
        withTimeout(5000) {
            if (messageType == MessageType.TEXT && ContactLabels.containsLink(message.text)) {
                linkData = repo.linkDataParser.parseLink(message.text)
            }

        }
    } catch (e: Exception) {
        // Cancellation that is not this timeout is rethrown so an outer cancel still stops the
        // coroutine. A timeout or any other exception is only logged, and linkData stays null.
        if (e is CancellationException && e !is TimeoutCancellationException) throw e
        Timber.d("handleNewMessage() - linkDataParser timeout")
    }
    var modifiedText=message.text
    var mentionedString = ""
    // Replace WhatsApp mentions with the names of the matching users
    if (message.messageProvider==MessageProvider.WHATSAPP && message.text.contains('@')){
        val parts: List<String> = message.text.split(" ")
        Timber.d("text message: $parts")
        val usersList= repo.userDao.getUsersByMode(TransferMode.WHATSAPP)
        Timber.d("users from db: $usersList")
        for (part in parts){
            // Each space-separated word containing '@' is a mention. The digits before its first
            // '@' are kept, so "1555-123@x" gives "1555123".
            if(part.contains('@')){
                mentionedString = part.substringBefore('@')
                mentionedString= mentionedString.filter{it.isDigit()}
                Timber.d("mention: $mentionedString")
                val mentionedNumber = ContactLabels.normalizePhoneNumber(repo.context, mentionedString)
                // Matching compares normalized numbers on both sides, so formatting differences in
                // stored WhatsApp users' phoneOrEmail do not block a match.
                val mentionedUsers = usersList.filter { ContactLabels.normalizePhoneNumber(repo.context,it.phoneOrEmail)==mentionedNumber }
                Timber.d("mentioned users: $mentionedUsers")
                for (user in mentionedUsers){
                    val userName = user.name
                    Timber.d("mentioned user name: $userName")
                    // Every occurrence of the digit string in the text is replaced with the user's
                    // name. mentionedString keeps only the last mention's digits after the loop.
                    modifiedText = modifiedText.replace(mentionedString, userName)
                    Timber.d("mentioned message: $modifiedText")
                }
            }
        }
    }
    // The kind is MEDIA_WITH_TEXT when there is both text and an attachment, MEDIA when there are
    // only attachments, and TEXT otherwise. Both id and serverId take the incoming id. The
    // rewritten text is used only for WhatsApp messages whose text still contains the last
    // captured mention. An empty sender falls back to message.sender.
    val newMessage = Message(
        id = message.id,
        chatId = chatId,
        kind = if (message.text.isNotEmpty() && !message.attachments.isNullOrEmpty()) {
            MessageKind.MEDIA_WITH_TEXT
        } else {
            if (!message.attachments.isNullOrEmpty()) {
                MessageKind.MEDIA
            } else {
                MessageKind.TEXT
            }
        },
        serverId = message.id,
        isRead = false,
        timestamp = message.timestamp,
        deliveryStatus = MessageStatus.DELIVERED,
        text = if (message.messageProvider==MessageProvider.WHATSAPP && message.text.contains(mentionedString)) modifiedText else message.text,
        senderName = if (sender.isEmpty()) message.sender else sender,
        senderIds = listOf(message.sender),
        messageTransferMode = transferMode,
        linkDataId = if (linkData == null) null else linkData!!.id
    )
    // insertMessage stores the new row.
    repo.messagesDao.insertMessage(newMessage)
    Timber.d("MessageRepo: Message: $newMessage is inserted into db")
    val createdMessage=newMessage
    //insert MediaMessage
    val documentAttachments = ArrayList<Attachment>()
    message.attachments?.forEach { attachment->
        val filename = File(attachment.filename)
        val uri = Uri.fromFile(filename)
        // The extension comes from the attachment's file URI through MimeTypeMap and is
        // lowercased, then used to look up a MIME type.
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        val ext = extension.split(".").last().lowercase()
        val mime = MimeTypeMap.getSingleton()
        val getType: String? = mime.getMimeTypeFromExtension(ext)
        if(ext == "pluginpayloadattachment")
            return@forEach
        // TIF, TIFF and HEIC files are recorded as image/jpeg media, and AMR as audio/amr.
        val processedContentType = when (ext) {
            "amr" -> "audio/amr"
            "tif" -> "image/jpeg"
            "heic" -> "image/jpeg"
            "tiff" -> "image/jpeg"
            else -> {
                attachment.contentType
            }
        }
        Timber.d("Image extension: $ext, $processedContentType, ${attachment.fileDownloadUrl}")
        // Attachments go straight onto the original message in these cases: it is the only
        // attachment, its MIME type is unknown, video or image, or it is HEIC/TIF/TIFF. For a
        // message with a .jpg and a .pdf, the .jpg is stored here and the .pdf is deferred.
        if (message.attachments!!.size <= 1 || getType == null || getType.startsWith("video") ||
            getType.startsWith("image") || ext == "heic" || ext == "tiff" || ext == "tif"
        ) {
            val mediaData = MediaData(
                messageId = message.id,
                filePath = attachment.fileDownloadUrl,
                type = MediaType.fromContentType(processedContentType),
                extension = ext
            )
            repo.mediaDataDao.insertMediaData(mediaData)
        }
        else{
            documentAttachments.add(attachment)
        }
    }

    // Each remaining document gets its own copy of the message
    documentAttachments.forEach{attachment->
        val mediaEntity = createdMessage.copy(id = UUID.randomUUID().toString())
        // Each deferred document is stored under a copy of the message with a fresh random id. The
        // copy keeps the same serverId and text.
        repo.messagesDao.insertMessage(mediaEntity)
        val filename = File(attachment.filename)
        val uri = Uri.fromFile(filename)
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        val ext = extension.split(".").last().lowercase()
        if(ext == "pluginpayloadattachment") return@forEach
        val processedContentType = when (ext) {
            "amr" -> "audio/amr"
            "tif" -> "image/jpeg"
            "heic" -> "image/jpeg"
            "tiff" -> "image/jpeg"
            else -> {
                attachment.contentType
            }
        }
        Timber.d("22 Image extension: $ext, $processedContentType, ${attachment.fileDownloadUrl}")
        // The MediaData is linked to the copy's id, not to the original message id.
        val mediaData = MediaData(
            messageId = mediaEntity.id,
            filePath = attachment.fileDownloadUrl,
            type = MediaType.fromContentType(processedContentType),
            extension = ext
        )
        repo.mediaDataDao.insertMediaData(mediaData)
    }
    // Only the original message is returned. The document copies are reachable only through the
    // database.
    return createdMessage
}
