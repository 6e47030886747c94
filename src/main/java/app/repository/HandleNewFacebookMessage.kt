/*
 * Turns an incoming Messenger message into a stored Message. If a message with the same server id
 * already exists, that copy is returned. Otherwise the message is classified as text or media,
 * link data is parsed from link text, and the message is inserted. For media, the content URL is
 * downloaded into a per-message folder under filesDir and a MediaData row is recorded. A failed
 * download is only logged, and the saved message is still returned.
 */
package app.repository

import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.network.FacebookMessage
import com.cynelin.peristance.room.entity.LinkData
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageStatus
import crypto.FileHelper
import util.ContactLabels
import java.io.File
import java.io.IOException
import timber.log.Timber

/**
 * Stores a new incoming Facebook Messenger message locally.
 * Loads link data for text that is a link and downloads media attachments into the app's files directory.
 */
class HandleNewFacebookMessage(
  private val repo: MessageRepo,
  private val facebookMessage: FacebookMessage,
  private val threadId: String
) {
  suspend operator fun invoke(): Message? {
    // Return the stored message if this one was already saved
    repo.getMessageByServerId(facebookMessage.id)?.let { return it }

    // Only the exact type "string" counts as text; any other type value, such as a content type
    // like "image/png", makes the message media.
    val messageKind = if (facebookMessage.type == "string") {
      MessageKind.TEXT
    } else {
      MessageKind.MEDIA
    }

    // Stays null unless the text contains a link; its id, if any, is stored on the message as
    // linkDataId.
    var linkData: LinkData? = null
    // Media messages get empty text because their content field holds the download URL, which is
    // read again below.
    val content = when (messageKind) {
      MessageKind.TEXT, MessageKind.MEDIA_WITH_TEXT -> {
        val msg = facebookMessage.content
        if (ContactLabels.containsLink(msg)) {
          linkData = repo.linkDataParser.parseLink(msg)
        }
        msg
      }
      else -> ""
    }

    val message = Message(
      facebookMessage.id,
      threadId,
      messageKind,
      TransferMode.FACEBOOK_MESSENGER,
      isCurrentUser = false,
      isRead = false,
      timestamp = facebookMessage.timestamp,
      deliveryStatus = MessageStatus.DELIVERED,
      text = content,
      senderName = facebookMessage.senderName,
      senderIds = listOf(facebookMessage.facebookUserId),
      serverId = facebookMessage.id,
      linkDataId = linkData?.id
    )

    // Save the message before any media is downloaded
    repo.messagesDao.insertMessage(message)

    // Download media attachments into the app's files directory
    if (messageKind == MessageKind.MEDIA || messageKind == MessageKind.MEDIA_WITH_TEXT) {
      val imageUrl = facebookMessage.content
      var filename = if (imageUrl.contains("?")) {
        imageUrl.substring(0, imageUrl.indexOf("?"))
      } else {
        imageUrl
      }
      filename = filename.substring(filename.lastIndexOf("/") + 1, filename.length)
      // After the segment cut there is no '/' left, so lastIndexOf('/') is -1 and any dot triggers
      // the cut; a name without a dot is kept whole.
      if (filename.lastIndexOf('.') > filename.lastIndexOf('/')) {
        filename = filename.substring(0, filename.lastIndexOf('.'))
      }

      // The extension comes from the type, not the URL: "image/png" gives "png", so the file
      // becomes "photo.png".
      val extension = facebookMessage.type.split("/").last()
      val mediaRoot = File(repo.fileHelper.context.filesDir, "received_message_media")
      val directory = "${repo.fileHelper.context.filesDir.path}${File.separator}received_message_media${File.separator}${facebookMessage.id}"
      // Requires the resolved file to stay under received_message_media; a name that resolves
      // elsewhere yields null and the download is skipped.
      val file = if (isInside(mediaRoot, File(directory, "$filename.$extension"))) {
        FileHelper.ensureDirectory(directory)?.let { File(it, "$filename.$extension") }
      } else {
        null
      }

      if (file != null) {
        try {
          val downloaded = repo.fileDownloader.download(imageUrl, file)
          if (downloaded) {
            val mediaData = MediaData(
              0L,
              facebookMessage.id,
              file.path,
              MediaType.fromContentType(facebookMessage.type),
              extension
            )
            repo.mediaDataDao.insertMediaData(mediaData)
          }
        } catch (e: Exception) {
          // The exception is swallowed, so the message row stays stored without any media row.
          Timber.d("downloadMediaFileFromUrl() error: ${e.message}")
        }
      }
    }

    return message
  }

  /**
   * The target must lie strictly below base, since base's own path lacks the trailing separator;
   * an IOException while resolving paths counts as outside.
   */
  private fun isInside(base: File, target: File): Boolean {
    return try {
      target.canonicalPath.startsWith(base.canonicalPath + File.separator)
    } catch (e: IOException) {
      false
    }
  }
}
