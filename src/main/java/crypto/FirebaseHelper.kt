package crypto

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import dk.accountDatabaseRef
import dk.authUserDatabaseRef
import gk.MediaUploader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Helper class for Firebase operations including FCM tokens and file storage
 */
class FirebaseHelper(
    private val userSession: AccountPrefs,
    private val prefs: SharedPrefsStorage,
    storage: FirebaseStorage,
    private val database: he.i_2,
    private val auth: FirebaseAuth,
    private val mediaUploader: MediaUploader,
) {

    /**
     * Root reference of the storage bucket
     */
    private val storageRef: StorageReference = storage.reference

    /**
     * Deletes a file from Firebase Storage
     * 
     * @param filePath Path of the file to delete
     */
    fun deleteFile(filePath: String) {
        // The returned task is not observed, so this returns before the deletion finishes and its
        // outcome is never checked.
        Timber.d("\$cynelin_firebase: Deleting file: $filePath")
        storageRef.child(filePath).delete()
    }

    /**
     * Updates the stored FCM token of the signed-in account
     * 
     * @param fcmToken New FCM token, or null/blank to use device's current token
     */
    fun updateFcmToken(fcmToken: String?) {
        // Nothing is written when no user is signed in, even if a token is passed.
        if (FirebaseAuth.getInstance().currentUser != null) {
            if (fcmToken.isNullOrBlank()) {
                // The token arrives asynchronously, so both writes happen later in the listener,
                // after this method has returned.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
                    task.result?.let { newToken: String ->
                        accountDatabaseRef(database, userSession)?.m("fcmToken")?.p(newToken)

                        // The same token goes to both the account record and the auth user record;
                        // a record whose reference is null is skipped.
                        authUserDatabaseRef(database, userSession, auth)?.m("fcmToken")?.p(newToken)
                    }
                }
            } else {
                accountDatabaseRef(database, userSession)?.m("fcmToken")?.p(fcmToken)

                authUserDatabaseRef(database, userSession, auth)?.m("fcmToken")?.p(fcmToken)
            }
        }
    }

    /**
     * Uploads a file to Firebase Storage, compressing videos first when low quality uploads are enabled
     *
     * @param filePath Path of the file to upload
     * @param context Android context for file operations
     * @return UploadTask representing the upload operation, or null on failure
     */
    suspend fun uploadFile(filePath: String, context: Context): UploadTask? {
        Timber.d("cynelin_firebase: uploading file: $filePath")

        try {
            // Defaults to true, so compression applies unless the preference was explicitly turned
            // off.
            val useLowQuality = prefs.sharedPreferences.getBoolean("lowQualityMediaUpload", true)

            var finalPath = filePath
            if (!useLowQuality) {
                Timber.d(" Normal upload file")
            } else {
                // An unknown extension gives a null MIME type, and the file is then uploaded
                // unchanged.
                val fileExtension =
                    MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(filePath)).toString())
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                Timber.d("File mimeType is: $mimeType .. fileExtension is: $fileExtension")
                if (mimeType != null && mimeType.startsWith("video")) {
                    Timber.d("Compress video.. 00 Start to upload file")
                    // The compressed file's path replaces the original, so the upload below reads
                    // the compressed output.
                    finalPath = withContext(Dispatchers.Main) {
                        mediaUploader.compressVideo(filePath, context)
                    }
                    Timber.d("Compress video.. 33 Start to upload file")
                } else if (mimeType != null && mimeType.startsWith("image")) {
                    val isGif = mimeType == "image/gif"
                }
            }

            // Upload the final media file
            val inputStream: InputStream =
                FileInputStream(File(finalPath))

            return startUpload(inputStream, File(finalPath).name)
        } catch (e: Exception) {
            // Any failure, including a missing file when opening the stream, returns null instead
            // of throwing.
            Timber.d("cynelin_firebase: error uploading file: ${e.message}")
            return null
        }
    }

    /**
     * Starts the upload operation for a file
     *
     * @param inputStream Stream containing file data
     * @param filePath Original file name
     * @return UploadTask representing the upload operation
     */
    private fun startUpload(inputStream: InputStream, filePath: String): UploadTask {
        // Every upload for an account goes under one folder keyed by its accountId.
        val mediaRef: StorageReference = storageRef.child("ios_messages_media/" + userSession.accountId)

        Timber.d("cynelin_firebase: uploading file: $filePath -> ${mediaRef.path}")
        // Takes the text after the last dot, e.g. "a.tar.gz" gives "gz". A name with no dot yields
        // the whole name. The later comparison is case-sensitive, so "PDF" gets a prefix.
        val fileExtension = filePath.split(".").last()

        Timber.d("cynelin_firebase:  file extensions: $fileExtension")

        // PDF and vCard files keep their name, other files get a timestamp prefix
        val mediaFileRef = if (fileExtension == "pdf" || fileExtension == "vcf") {
            mediaRef.child(filePath)
        } else {
            // "photo.jpg" becomes "<millis>_photo.jpg", so repeated uploads of one name don't
            // overwrite each other. PDF and vCard uploads with the same name replace the earlier
            // object.
            mediaRef.child(System.currentTimeMillis().toString() + "_" + filePath)
        }

        val uploadTask: UploadTask = mediaFileRef.putStream(inputStream)
        return uploadTask
    }

}
