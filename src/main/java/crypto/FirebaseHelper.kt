package crypto

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import gk.MediaUploader
import kotlinx.coroutines.tasks.await
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Helper class for Firebase operations including FCM tokens and file storage. Its companion builds
 * the Realtime Database paths the bridges and the app share:
 *
 * - accounts/<accountId>: the iMessage account (state, name, willBeRemoved, fcmToken, publicKey,
 *   longConfirmationCode, typings, groupChats, sentMessages, sendMessages, messages)
 * - users/<uid>: the signed-in user (accounts, messagesDateFormat, registered, fcmToken,
 *   inkeys/android, apps/mobileLastActive, webSync/status)
 * - users/<uid>/whatsapp: state, chats, sendMessages, sentMessages, messages
 * - users/<uid>/googleMessages: state, chats, actions, sendMessages, messages
 * - users/<uid>/facebookMessenger: state, inkeys/input, credentials, email, geolocation,
 *   addressBook, sendMessages, messages
 */
class FirebaseHelper(
    val userSession: AccountPrefs,
    private val prefs: SharedPrefsStorage,
    storage: FirebaseStorage,
    private val database: FirebaseDatabase,
    private val auth: FirebaseAuth,
    private val mediaUploader: MediaUploader,
) {

    /**
     * Root reference of the storage bucket
     */
    val storageRef: StorageReference = storage.reference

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
                        accountRef(database, userSession)?.child("fcmToken")?.setValue(newToken)

                        // The same token goes to both the account record and the auth user record;
                        // a record whose reference is null is skipped.
                        userRef(database, userSession, auth)?.child("fcmToken")?.setValue(newToken)
                    }
                }
            } else {
                accountRef(database, userSession)?.child("fcmToken")?.setValue(fcmToken)

                userRef(database, userSession, auth)?.child("fcmToken")?.setValue(fcmToken)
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

    /**
     * Downloads a received attachment from the account's received-media folder into localFile.
     */
    fun getFileDownloadTask(filePath: String, localFile: File): FileDownloadTask =
        storageRef.child("ios_messages_media_received/${userSession.accountId}/$filePath").getFile(localFile)

    companion object {
        /** accounts/<accountId>, or null while no account id is stored. */
        fun accountRef(database: FirebaseDatabase, session: AccountPrefs): DatabaseReference? =
            session.accountId.takeIf { it.isNotEmpty() }?.let { database.reference.child("accounts").child(it) }

        /** users/<uid> of the signed-in user, or null when nobody is signed in. */
        fun userRef(database: FirebaseDatabase, session: AccountPrefs, auth: FirebaseAuth): DatabaseReference? =
            (auth.currentUser?.uid ?: session.userUid)?.let { database.reference.child("users").child(it) }

        fun whatsAppRef(database: FirebaseDatabase, session: AccountPrefs, auth: FirebaseAuth): DatabaseReference? =
            userRef(database, session, auth)?.child("whatsapp")

        fun googleMessagesRef(database: FirebaseDatabase, session: AccountPrefs, auth: FirebaseAuth): DatabaseReference? =
            userRef(database, session, auth)?.child("googleMessages")

        fun facebookMessengerRef(database: FirebaseDatabase, session: AccountPrefs, auth: FirebaseAuth): DatabaseReference? =
            userRef(database, session, auth)?.child("facebookMessenger")

        /**
         * True when the signed-in user already has an iMessage account listed under
         * users/<uid>/accounts; false lets the caller register one.
         */
        suspend fun ensureSignedIn(database: FirebaseDatabase, session: AccountPrefs, auth: FirebaseAuth): Boolean =
            userRef(database, session, auth)?.child("accounts")?.get()?.await()?.exists() == true
    }
}

/**
 * Reads the node once; the returned source's task completes with the snapshot, or fails with the
 * database error.
 */
fun DatabaseReference.readValueOnce(): TaskCompletionSource<DataSnapshot> {
    val source = TaskCompletionSource<DataSnapshot>()
    addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            source.trySetResult(snapshot)
        }

        override fun onCancelled(error: DatabaseError) {
            source.trySetException(error.toException())
        }
    })
    return source
}
