/*
 * Stores one MediaData entry through the repository's dao.
 */
package app.repository

import com.cynelin.peristance.room.entity.MediaData

suspend fun MediaDataRepo.insertMediaDataCoroutine(mediaData: MediaData) {
    dao.insertMediaData(mediaData)
}
