/*
 * Sends a draft as up to two iMessage messages: one for the attachment and one for the text. The
 * attachment is resolved to a file and saved with its media record, and then the attachments are
 * cleared. The text is saved on its own, with any parsed link data. Both saved messages then go to
 * a single enqueue call, where either slot may be null.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.LinkData
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.Message
import crypto.FileCopyCoroutine
import util.ContactLabels
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

internal class SendIMessageCoroutine(
    private val fileUri: Uri?,
    private val viewModel: ChatMessagesViewModel,
    private val isOutgoing: Boolean,
    private val mediaType: MediaType?,
    private val textContent: String,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val startTime = System.currentTimeMillis()
        val messageId = UUID.randomUUID().toString()
        val uriPath = fileUri?.path
        // The extension is whatever follows the last dot, so "/x/clip.mp4" gives "mp4". A path
        // with no dot gives the whole path.
        val extension = if (fileUri != null && uriPath != null) uriPath.split(".").last() else null
        // Contact cards are sent from their own path, other attachments are copied first
        val file: File? = if (fileUri == null || extension == "vcf") {
            if (extension == "vcf") fileUri?.path?.let { File(it) } else null
        } else {
            // Other attachments are copied on the IO dispatcher under the new message id, passing
            // the inverse of isOutgoing. fileUri.path was already checked for null above.
            withContext(Dispatchers.IO, FileCopyCoroutine(viewModel.fileHelper, messageId, File(fileUri.path!!), !isOutgoing))
        }
        var mediaMessage: Message? = null
        // Without both a file and a media type, no attachment message is created and the
        // attachments are not reset.
        if (file != null && mediaType != null) {
            val uriFromFile = Uri.fromFile(file)
            val message = viewModel.createMessage(messageId, TransferMode.IMESSAGE, startTime, "", uriFromFile, viewModel.mutableCurrentChat.value, null)
            val recipients = viewModel.chatUsers.value.map { it.phoneOrEmail }
            mediaMessage = viewModel.messageRepository.saveMessageToDb(message, recipients)
            val path = Uri.fromFile(file).path
            val mediaData = if (path != null) {
                // The stored extension is lowercased, so "IMG.JPG" gives "jpg", and
                // isCynelinSticker takes the isOutgoing value.
                MediaData(0L, message.id, path, mediaType, path.split(".").last().lowercase(Locale.ROOT), isCynelinSticker = isOutgoing)
            } else {
                null
            }
            if (mediaData != null) {
                Timber.d("mediaData: $mediaData")
                withContext(Dispatchers.IO) { viewModel.mediaRepository.insertMediaData(mediaData) }
            }
            viewModel.resetAttachments()
        }
        Timber.d("textContent is: $textContent")
        val textMessage: Message? = if (textContent.isBlank()) {
            null
        } else {
            val linkData: LinkData? = if (ContactLabels.containsLink(textContent)) viewModel.linkDataParser.parseLink(textContent) else null
            // The text message is stamped one millisecond after the attachment, so the two
            // messages never share a start time.
            val newMessage = viewModel.createNewMessage(TransferMode.IMESSAGE, startTime + 1L, textContent, null, viewModel.mutableCurrentChat.value, linkData)
            val recipients = viewModel.chatUsers.value.map { it.phoneOrEmail }
            viewModel.messageRepository.saveMessageToDb(newMessage, recipients)
        }
        val mediaWork = mediaMessage?.let { viewModel.messageRepository.buildSendWorkRequest(it, 0L) }
        val textWork = textMessage?.let { viewModel.messageRepository.buildSendWorkRequest(it, 0L) }
        // The call is made even when both work requests are null.
        viewModel.messageRepository.enqueueWork(mediaWork, null, textWork, context = context)
    }
}
