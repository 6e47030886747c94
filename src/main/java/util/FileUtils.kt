package util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File

/** Reads an attachment's type from its content type (or its name) and copies it into a folder. */
object FileUtils {

    fun getMimeType(context: Context, uri: Uri): String? = context.contentResolver.getType(uri)
        ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(uri.path ?: "").extension.lowercase())

    fun isImage(context: Context, uri: Uri) = getMimeType(context, uri)?.startsWith("image/") == true

    fun isVideo(context: Context, uri: Uri) = getMimeType(context, uri)?.startsWith("video/") == true

    fun isAudio(context: Context, uri: Uri) = getMimeType(context, uri)?.startsWith("audio/") == true

    /** A document: any type that is not image, video or audio. */
    fun isFile(context: Context, uri: Uri): Boolean {
        val type = getMimeType(context, uri) ?: return true
        return !type.startsWith("image/") && !type.startsWith("video/") && !type.startsWith("audio/")
    }

    /**
     * Copies the content at uri into directory under its own name (a content uri's display name, with
     * its extension); null when it can't be read.
     */
    fun copyToDirectory(context: Context, uri: Uri, directory: String): File? {
        val dir = File(directory).apply { mkdirs() }
        val displayName = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
        val target = File(dir, File(displayName ?: uri.path ?: "media").name)
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        return target
    }

    /** Same copy for a picked image that must be had: throws when the content can't be read. */
    fun copyUriToFile(context: Context, uri: Uri, destinationDirectory: String): File =
        copyToDirectory(context, uri, destinationDirectory) ?: throw java.io.FileNotFoundException(uri.toString())

    fun saveUriToDirectory(context: Context, uri: Uri, directory: String): File = copyUriToFile(context, uri, directory)
}
