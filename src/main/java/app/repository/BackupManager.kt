/*
 * Gathers backup content in a "backup" folder under the app cache directory. copyMediaFiles copies
 * the media files that backupDao returns into one subfolder per message. serializeTable turns an
 * entity class into a JSON string on ioDispatcher, and createBackupFile hands the zip work to
 * CreateBackupFileContinuation. forEachFile and readJsonList walk a folder tree and parse JSON
 * lists, and clearTempBackup deletes the drive zip and the unzipped folder. Progress goes through
 * one shared notification builder that is posted again for each update, after init has created its
 * channel.
 */
package app.repository

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import app.backup.dao.BackupDao
import app.backup.dao.ChatDao
import app.backup.dao.MediaDataDao
import app.backup.dao.MessageDao
import app.backup.dao.UserDao
import app.notifications.NotificationHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.LinkData
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.Reaction
import com.cynelin.peristance.room.entity.User
import crypto.FileHelper
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Prepares backup data (serialized entities and copies of media files) in the app's cache
 * directory and reports progress through a notification.
 */
class BackupManager(
    val context: Context,
    val backupDao: BackupDao,
    val messagesDao: MessageDao,
    val mediaDataDao: MediaDataDao,
    val fileHelper: FileHelper,
    private val chatDao: ChatDao,
    private val userDao: UserDao,
    val ioDispatcher: CoroutineDispatcher
) {

    val messageProviders = listOf(MessageProvider.APPLE, MessageProvider.WHATSAPP, MessageProvider.FACEBOOK_MESSENGER, MessageProvider.GOOGLE_MESSAGES)
    /**
     * Handed to backupDao.insertMediaData in copyMediaFiles to choose which media entries get
     * copied.
     */
    val transferModes = listOf(TransferMode.IMESSAGE, TransferMode.WHATSAPP, TransferMode.FACEBOOK_MESSENGER, TransferMode.GOOGLE_MESSAGES)
    val messageKinds = listOf(MessageKind.TEXT, MessageKind.MEDIA, MessageKind.MEDIA_WITH_TEXT)

    val entityClasses = listOf(
        User::class,
        Chat::class,
        LinkData::class,
        Message::class,
        Reaction::class
    )
    /**
     * A plain path string fixed at construction; the media and unzipped folders and the drive zip
     * all sit directly under it.
     */
    val backupDir =
        context.cacheDir.path + File.separator + "backup"
    val backupFileName = "Acme_backup_<date>.zip"
    val entitiesDirName = "entities"
    val mediaDirName = "media_files"
    val unzippedDirName = "backup_unzipped"

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Built once with empty text; showProgress changes this same builder, so text set by one call
     * stays until a later call replaces it.
     */
    private val notificationBuilder = NotificationHelper.createBackupNotification(context, "")

    /**
     * NotificationChannel requires Android 8 (API 26) or later, and init creates it before any
     * showProgress call can post.
     */
    init {
        // Create channel (Android 8+)
        val channel = NotificationChannel(
            "acme_backup", "acme_backup", NotificationManager.IMPORTANCE_LOW
        ).apply { description = "Drive upload/download backup progress" }
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * With a progress value such as 40, the bar shows 40 of 100; with null, setProgress(0, 0,
     * false) removes the bar and only the message is shown.
     */
    fun showProgress(progress: Int? = null, message: String) {
        notificationBuilder.setContentText(message)
        if (progress != null) {
            notificationBuilder.setProgress(100, progress, false)
        } else {
            notificationBuilder.setProgress(0, 0, false)
        }
        // Every call posts under the same id, so each update replaces the previous notification
        // instead of adding a new one.
        notificationManager.notify(123, notificationBuilder.build())
    }

    suspend fun serializeTable(tableName: KClass<*>): String {
        return withContext(ioDispatcher) {
            // The result is cast to String, so a non-String result fails here with a
            // ClassCastException.
            BackupTableJsonFetch(this@BackupManager, tableName).invoke() as String
        }
    }

    /** Writes the backup zip into the backup directory; null when any step fails. */
    suspend fun createBackupFile(): File? = CreateBackupFileContinuation(this).run()


    @Throws(IOException::class)
    suspend fun copyMediaFiles(): File? {
        val mediaFiles = backupDao.insertMediaData(transferModes)
        val mediaDir = fileHelper.prepareDirectory(backupDir, mediaDirName)
        // When prepareDirectory yields null, nothing is copied and null is returned.
        mediaDir?.let {
            // Each file is copied to <mediaDir>/<messageId>/<TYPE>_<original file name>
            for (mediaFile in mediaFiles) {
                val msgMediaDir = fileHelper.prepareDirectory(it.path, mediaFile.messageId)
                // A type of IMAGE with path "/x/y/photo.jpg" gives "IMAGE_photo.jpg", the text
                // after the last slash.
                val fileName = mediaFile.type.name + '_' + mediaFile.filePath.split("/")
                    .last()
                val destFile = File(msgMediaDir, fileName)
                val sourcePath = Paths.get(mediaFile.filePath)
                val destinationPath = destFile.toPath()
                // Existing copies are overwritten; a missing source throws and stops the remaining
                // copies.
                Files.copy(
                    sourcePath,
                    destinationPath,
                    StandardCopyOption.REPLACE_EXISTING
                )
            }
        }
        return mediaDir
    }

    /**
     * Only the drive zip and the unzipped folder are removed; entries that do not exist are
     * skipped.
     */
    fun clearTempBackup() {
        val zipDriveFileDestination = File(backupDir, "Acme_drive_backup.zip")
        if (zipDriveFileDestination.exists()) {
            zipDriveFileDestination.delete()
        }
        val fileToUnzipTo = File(backupDir, unzippedDirName)
        if (fileToUnzipTo.exists()) {
            fileToUnzipTo.deleteRecursively()
        }
    }

    // Calls action for every regular file below the given directory, recursing into subdirectories
    fun forEachFile(file: File, action: (File) -> Unit) {
        // A root that is a regular file gets no callback, and a folder whose listing returns null
        // is skipped silently.
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                if (it.isDirectory) {
                    forEachFile(it) { child -> action(child) }
                } else {
                    action(it)
                }
            }
        }
    }

    @Throws(FileNotFoundException::class)
    fun <T : Any> readJsonList(file: File, clazz: Class<T>): List<T> {
        val gson = Gson()
        val reader = file.reader()
        // The parameterized List type makes Gson build instances of clazz, and use closes the
        // reader afterwards.
        val listType = TypeToken.getParameterized(List::class.java, clazz).type
        return reader.use { gson.fromJson(it, listType) }
    }

}
