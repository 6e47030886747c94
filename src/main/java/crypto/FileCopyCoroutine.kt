package crypto

import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Copies a message's media file into the app's media folder of that message (received_message_media
 * for incoming, sent_message_media for outgoing), under messageId, and gives the copy.
 */
class FileCopyCoroutine(
    private val fileHelper: FileHelper,
    private val messageId: String,
    private val source: File,
    private val isIncoming: Boolean,
) : suspend (CoroutineScope) -> File? {
    override suspend fun invoke(scope: CoroutineScope): File? {
        val folder = if (isIncoming) "received_message_media" else "sent_message_media"
        val dir = fileHelper.getOrCreateDirectory(File(fileHelper.context.filesDir, folder).path, messageId) ?: return null
        return source.copyTo(File(dir, source.name), overwrite = true)
    }
}
