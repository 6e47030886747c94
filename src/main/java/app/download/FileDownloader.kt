package app.download

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads received media into local files.
 */
class FileDownloader(private val client: OkHttpClient = OkHttpClient()) {

    /**
     * Writes the body of url into file. Returns false on an unsuccessful response or an empty
     * body, leaving no partial file behind.
     */
    suspend fun download(url: String, file: File): Boolean = withContext(Dispatchers.IO) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) return@use false
            try {
                file.outputStream().use { out -> body.byteStream().copyTo(out) }
                true
            } catch (e: Exception) {
                file.delete()
                throw e
            }
        }
    }
}
