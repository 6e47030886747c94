package app.repository

import app.backup.dao.MediaDataDao
import com.cynelin.peristance.room.entity.MediaData

/**
 * The media files stored for messages.
 */
class MediaDataRepo(val dao: MediaDataDao) {

    suspend fun getMediaDataById(mediaId: Long): MediaData? = GetMessageMediaFileContinuation(this, mediaId).run()

    suspend fun insertMediaData(mediaData: MediaData) = insertMediaDataCoroutine(mediaData)

    /** The media files of one message. */
    suspend fun getMessageMediaFiles(messageId: String): List<MediaData> = dao.getMediaDataByChat(messageId)
}
