// Stand-in for com.google.firebase:firebase-storage, which the registries don't serve: the bucket is a
// folder under the app's files folder (files/firebase-storage), objects are files in it, a download
// URL is the object's file: Uri. Transfers finish before their task is handed out.
package com.google.firebase.storage

import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.io.File
import java.io.IOException
import java.io.InputStream

class FirebaseStorage private constructor(internal val context: Context) {

    internal val bucket = File(context.filesDir, "firebase-storage")

    val reference: StorageReference get() = StorageReference(this, emptyList())

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseStorage = FirebaseApp.getInstance().let { app ->
            app.component(FirebaseStorage::class.java) { FirebaseStorage(app.applicationContext) }
        }
    }
}

class StorageReference internal constructor(val storage: FirebaseStorage, private val segments: List<String>) {

    val path: String get() = "/" + segments.joinToString("/")

    val name: String get() = segments.lastOrNull() ?: ""

    val parent: StorageReference? get() = if (segments.isEmpty()) null else StorageReference(storage, segments.dropLast(1))

    val root: StorageReference get() = StorageReference(storage, emptyList())

    private val file: File get() = File(storage.bucket, segments.joinToString("/"))

    fun child(pathString: String): StorageReference {
        val added = pathString.split('/').filter { it.isNotEmpty() }
        require(added.none { it == "." || it == ".." }) { "Invalid storage path: $pathString" }
        return StorageReference(storage, segments + added)
    }

    fun putStream(stream: InputStream): UploadTask = upload { out -> stream.use { it.copyTo(out) } }

    fun putBytes(bytes: ByteArray): UploadTask = upload { out -> out.write(bytes) }

    fun putFile(uri: Uri): UploadTask = upload { out ->
        val input = storage.context.contentResolver.openInputStream(uri) ?: throw IOException("Can't open $uri")
        input.use { it.copyTo(out) }
    }

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file)) else Tasks.forException(notFound())

    fun delete(): Task<Void> = if (file.isFile && file.delete()) Tasks.forResult(null) else Tasks.forException(notFound())

    fun getFile(destinationFile: File): FileDownloadTask {
        val task = FileDownloadTask()
        try {
            if (!file.isFile) throw notFound()
            destinationFile.absoluteFile.parentFile?.mkdirs()
            file.copyTo(destinationFile, overwrite = true)
            task.succeed(this, destinationFile.length())
        } catch (e: Exception) {
            task.fail(e as? StorageException ?: StorageException(e.message ?: "$e", StorageException.ERROR_UNKNOWN))
        }
        return task
    }

    private fun upload(write: (java.io.OutputStream) -> Unit): UploadTask {
        val task = UploadTask()
        try {
            require(segments.isNotEmpty()) { "Can't upload to the root of the bucket" }
            file.parentFile!!.mkdirs()
            val temp = File(file.parentFile, ".${file.name}.part")
            temp.outputStream().use(write)
            if (!temp.renameTo(file)) throw IOException("Can't store $path")
            task.succeed(this, StorageMetadata(this, file.length()))
        } catch (e: Exception) {
            task.fail(StorageException(e.message ?: "$e", StorageException.ERROR_UNKNOWN))
        }
        return task
    }

    private fun notFound() = StorageException("Object does not exist at location.", StorageException.ERROR_OBJECT_NOT_FOUND)

    override fun equals(other: Any?) = other is StorageReference && other.storage === storage && other.segments == segments

    override fun hashCode() = segments.hashCode()

    override fun toString() = "gs://firebase-storage$path"
}

class StorageMetadata internal constructor(val reference: StorageReference, val sizeBytes: Long) {
    val path: String get() = reference.path.removePrefix("/")
    val name: String get() = reference.name
}

class StorageException(message: String, val errorCode: Int) : FirebaseException(message) {
    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
    }
}
