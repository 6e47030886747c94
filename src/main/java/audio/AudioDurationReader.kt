package audio

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File

/** Reads the length of an audio file, in milliseconds; 0 when it can't be read. */
class AudioDurationReader(private val context: Context) {

    fun getDuration(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            if (File(path).exists()) retriever.setDataSource(path) else retriever.setDataSource(context, Uri.parse(path))
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }
}
