package crypto

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.format.Formatter
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import timber.log.Timber

/**
 * Files of the app: media, backups, shared vCards and gallery exports.
 */
class FileHelper(val context: Context) {

    /** A picked file's display name and size in bytes. */
    data class FileInfo(val name: String, val size: Long)

    companion object {
        /** The directory at path, created when missing; null when it can't be created. */
        fun ensureDirectory(path: String): File? = File(path).takeIf { it.isDirectory || it.mkdirs() }

        /** An empty <parent>/<name> directory to unzip into; an earlier one is removed first. */
        fun prepareUnzipDir(parent: String, name: String): File? {
            val dir = File(parent, name)
            if (dir.exists()) dir.deleteRecursively()
            return ensureDirectory(dir.path)
        }

        /**
         * Where a zip entry is extracted below destination, with its parent directories made.
         * An entry whose name leads outside destination throws.
         */
        @Throws(IOException::class)
        fun resolveZipEntry(destination: File, entry: ZipEntry): File {
            val file = File(destination, entry.name)
            if (!file.canonicalPath.startsWith(destination.canonicalPath + File.separator)) {
                throw IOException("Zip entry is outside of the target dir: ${entry.name}")
            }
            (if (entry.isDirectory) file else file.parentFile)?.mkdirs()
            return file
        }
    }

    fun ensureDirectory(path: String): File? = FileHelper.ensureDirectory(path)

    fun ensureDir(path: String): File? = FileHelper.ensureDirectory(path)

    fun getOrCreateDirectory(parent: String, name: String): File? = FileHelper.ensureDirectory(File(parent, name).path)

    fun prepareDirectory(parent: String, name: String): File? = getOrCreateDirectory(parent, name)

    fun getEntitiesDir(backupDir: String, entitiesDirName: String): File? = getOrCreateDirectory(backupDir, entitiesDirName)

    /** The directory the backup zip is written to. */
    fun createBackupDir(backupDir: String): File? = FileHelper.ensureDirectory(backupDir)

    /** Removes the temporary backup files under dirPath/backup. */
    fun deleteTemp(dirPath: String) {
        File(dirPath, "backup").deleteRecursively()
    }

    /** A new empty file with a unique name in dirPath. */
    fun createFile(dirPath: String, extension: String = "vcf"): File =
        File(dirPath, "${System.currentTimeMillis()}.$extension").apply { createNewFile() }

    /** Moves source to destination, copying when a rename is not possible. */
    fun moveFile(destination: File, source: File) {
        if (!source.renameTo(destination)) {
            source.copyTo(destination, overwrite = true)
            source.delete()
        }
    }

    /** Adds file, or a directory with everything in it, to the zip under parentPath. */
    fun addToZip(zipOut: ZipOutputStream, file: File, parentPath: String) {
        val entryName = if (parentPath.isEmpty()) file.name else "$parentPath/${file.name}"
        if (file.isDirectory) {
            zipOut.putNextEntry(ZipEntry("$entryName/"))
            zipOut.closeEntry()
            file.listFiles()?.forEach { addToZip(zipOut, it, entryName) }
        } else {
            zipOut.putNextEntry(ZipEntry(entryName))
            FileInputStream(file).use { it.copyTo(zipOut) }
            zipOut.closeEntry()
        }
    }

    fun formatFileSize(bytes: Long): String = Formatter.formatShortFileSize(context, bytes)

    /** Copies file to the app's documents directory; null when that fails. */
    fun saveToDocuments(file: File): File? = try {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: File(context.filesDir, "documents")
        file.copyTo(File(ensureDirectory(dir.path), file.name), overwrite = true)
    } catch (e: Exception) {
        Timber.e("saveToDocuments: ${e.message}")
        null
    }

    /** Writes bitmap as a JPEG into the cache; null when that fails. */
    fun saveBitmap(bitmap: Bitmap): File? = try {
        val file = File(ensureDirectory(File(context.cacheDir, "cropped_images").path), "${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file
    } catch (e: Exception) {
        Timber.e("saveBitmap: ${e.message}")
        null
    }

    fun saveImageToGallery(path: String, onSuccess: () -> Unit, onFailure: () -> Unit) =
        saveToGallery(path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES, onSuccess, onFailure)

    fun saveVideoToGallery(path: String, onSuccess: () -> Unit, onFailure: () -> Unit) =
        saveToGallery(path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES, onSuccess, onFailure)

    private fun saveToGallery(path: String, collection: Uri, directory: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        try {
            val file = File(path)
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType(file))
                put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
            }
            val uri = context.contentResolver.insert(collection, values) ?: return onFailure()
            context.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
            onSuccess()
        } catch (e: Exception) {
            Timber.e("saveToGallery: ${e.message}")
            onFailure()
        }
    }

    /** A content URI other apps can read for the file at path. */
    fun getUriForPath(context: Context, path: String): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.provider", File(path))

    /** Hands a viewer intent for the file at path to onIntent, or an error text to onError. */
    fun openFile(path: String, onIntent: (Intent) -> Unit, onError: (String) -> Unit) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(getUriForPath(context, path), mimeType(File(path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
            onIntent(intent)
        } catch (e: Exception) {
            onError(e.localizedMessage ?: "The file can't be opened.")
        }
    }

    /** Copies the content at uri into the cache and returns the copy's file URI. */
    fun saveMediaToCache(context: Context, uri: Uri): Uri {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri)) ?: "bin"
        val file = File(ensureDirectory(File(context.cacheDir, "shared_media").path), "${System.currentTimeMillis()}.$extension")
        context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        return Uri.fromFile(file)
    }

    /** A cached copy of a clipboard image; null when it can't be read. */
    fun getClipboardUri(uri: Uri): Uri? = try {
        saveMediaToCache(context, uri)
    } catch (e: Exception) {
        Timber.e("getClipboardUri: ${e.message}")
        null
    }

    private fun mimeType(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "application/octet-stream"
}
