package app.repository

import com.cynelin.peristance.room.entity.MediaData

class GetMessageMediaFileContinuation(
    private val repository: MediaDataRepo,
    private val messageId: Long
) {

    suspend fun run(): MediaData? {
        // The messageId is used as the media data key; the result may be null.
        return repository.dao.getMediaDataById(messageId)
    }
}
