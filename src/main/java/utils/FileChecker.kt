package utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap

/** What a picked or shared file is, by its URI: where it lives and its MIME type. */
object FileChecker {

    /** A file or content URI on this device (not a web address). */
    fun isLocal(context: Context, uri: Uri): Boolean =
        uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE || uri.scheme == ContentResolver.SCHEME_CONTENT

    fun isImage(context: Context, uri: Uri): Boolean = mimeType(context, uri)?.startsWith("image/") == true

    fun isPdf(context: Context, uri: Uri): Boolean = mimeType(context, uri) == "application/pdf"

    private fun mimeType(context: Context, uri: Uri): String? =
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.getType(uri)
        } else {
            val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase()
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
}
