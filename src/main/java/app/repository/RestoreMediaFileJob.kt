/*
 * Restores one media file from an unzipped backup. The name of the file's parent folder is used as
 * the message id, and the file is moved into that message's sent or received media folder and
 * recorded in the MediaData table. Each step returns early, without error, when the message is
 * unknown, already has media data, the folder cannot be made, or the file name has no underscore.
 */
package app.repository

import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File

internal suspend fun restoreMediaFile(
    mediaFile: File,
    backupManager: BackupManager
) {
    val messageId = mediaFile.parentFile?.name ?: return
    val messageEntity = backupManager.messagesDao.getMessageById(messageId)

    Timber.d("Restore media files - message info of a found media file: $messageEntity")

    if (messageEntity == null) return

    val messageMedia = backupManager.mediaDataDao.getMediaDataByChat(messageEntity.id)

    Timber.d("Restore media files - does found media data already exist in MediaData table: ${messageMedia.isNotEmpty()}")

    // Skipping messages that already have media data stops a repeated restore from adding
    // duplicate rows.
    if (messageMedia.isNotEmpty()) return

    val mediaDirName = when {
        messageEntity.isCurrentUser -> "sent_message_media"
        else -> "received_message_media"
    }
    val mediaFileHelper = backupManager.fileHelper

    val messageMediaDir = mediaFileHelper.ensureDir(
        "${backupManager.context.filesDir.path}${File.separator}$mediaDirName${File.separator}$messageId"
    ) ?: return

    // The text before the first underscore names the media type, so abc_photo.jpg gives the prefix
    // abc.
    val splitIndex = mediaFile.name.indexOf('_')

    if (splitIndex == -1) return

    val mediaPrefix = mediaFile.name.substring(startIndex = 0, endIndex = splitIndex)
    val mediaType = MediaType.getByName(mediaPrefix)

    val restoredMediaFile = File(messageMediaDir, mediaFile.name)

    Timber.d("Restore media files - move found media file to dir: $messageMediaDir")

    withContext(Dispatchers.IO) {
        mediaFileHelper.moveFile(restoredMediaFile, mediaFile)
    }

    val mediaData = MediaData(
        0L,
        messageEntity.id,
        restoredMediaFile.path,
        mediaType,
        restoredMediaFile.extension
    )

    Timber.d("Restore media files - insert found media file data to MediaData table $mediaData")

    backupManager.mediaDataDao.insertMediaData(mediaData)
}
