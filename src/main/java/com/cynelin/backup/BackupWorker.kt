/*
 * Runs a Google Drive backup as a WorkManager job, either uploading a newly created backup file or
 * downloading one and restoring it, as chosen by the backup_action_type input. It first needs a
 * signed-in account holding both Drive scopes and builds a Drive client from it. A listener on
 * GoogleDriveManager turns transfer events into one notification. The worker joins the manager's
 * job, then clears the listener, and every path returns Result.success.
 */
package com.cynelin.backup

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.services.drive.Drive

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import app.storage.SharedPrefsStorage

import drive.GoogleDrive

import crypto.FileHelper

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

import app.notifications.NotificationHelper

import app.repository.BackupManager
import app.repository.restoreBackup

@HiltWorker
class BackupWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters,
    private val googleDrive: GoogleDrive,
    private val googleDriveManager: GoogleDriveManager,
    private val backupRepo : BackupManager,
    sharedPrefsStorage: SharedPrefsStorage,
    val fileHelper: FileHelper,
) : CoroutineWorker(context, params) {

    @SuppressLint("InlinedApi")
    override suspend fun doWork(): Result {
        // The last signed-in account, only if it granted both Drive scopes.
        fun signedInAccount(): GoogleSignInAccount? {
            val scopes = HashSet<Scope>().apply {
                add(Scope(Scopes.DRIVE_FILE))
                add(Scope(Scopes.DRIVE_APPFOLDER))
            }
            val account = GoogleSignIn.getLastSignedInAccount(googleDrive.context) ?: return null
            return if (account.grantedScopes.containsAll(scopes)) account else null
        }

        // With no qualifying account nothing is attempted, yet success is reported, so WorkManager
        // will not retry the work.
        val account = signedInAccount() ?: return Result.success()
        val credential = GoogleAccountCredential.usingOAuth2(
            googleDrive.context,
            listOf(Scopes.DRIVE_FILE, Scopes.DRIVE_APPFOLDER),
        )
        credential.selectedAccount = account.account
        val driveService = Drive.Builder(com.google.api.client.http.javanet.NetHttpTransport(), com.google.api.client.json.gson.GsonFactory.getDefaultInstance(), credential)
            .setApplicationName("Cynelin")
            .build()

        val type = inputData.getString("backup_action_type")
        // A missing input falls back to CREATE; any name that is not an ActionType constant makes
        // valueOf throw IllegalArgumentException out of doWork.
        val modeType = ActionType.valueOf(type ?: ActionType.CREATE.name)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel =
            NotificationChannel("cynelin_backup", "cynelin_backup", NotificationManager.IMPORTANCE_LOW)
        notificationChannel.description = "Drive upload/download backup progress"
        notificationManager.createNotificationChannel(notificationChannel)
        val notificationHelper = NotificationHelper.createBackupNotification(context, "Backup ${modeType.simpleName} in progress")
        // Every callback posts under id 123, so each update replaces the single notification
        // instead of adding another.
        googleDriveManager.listener = object : GoogleDriveManager.TransferListener {
            override fun onStart() {
                with(notificationHelper) {
                    // With max 100, progress 50 and indeterminate false, this draws a fixed
                    // half-full bar.
                    setProgress(100, 50, false)
                    notificationManager.notify(123, build())
                }
            }

            override fun onProgress() {
                with(notificationHelper) {
                    notificationManager.notify(123, build())
                }
            }

            override fun onError(file: File?) {
                with(notificationHelper) {
                    // With max and progress both zero, the bar is removed and only the error title
                    // is left.
                    setProgress(0, 0, false)
                    setContentTitle("Backup ${modeType.simpleName} error")
                    notificationManager.notify(123, build())
                }
            }
        }

        when (modeType) {
            ActionType.CREATE -> {
                val file = backupRepo.createBackupFile()
                // When no backup file is returned, the upload is skipped, but the temp folders
                // below are still removed.
                if (file != null) {
                    val job = googleDriveManager.uploadFile(driveService, file)
                    // This suspends until the manager's IO job ends, and only then is the listener
                    // cleared, so callbacks during the transfer still reach the notification.
                    job.join()
                    googleDriveManager.listener = null
                }
            }

            ActionType.RESTORE -> {
                val cacheDir = File(context.cacheDir.path + File.separator + "backup")
                fileHelper.deleteTemp(cacheDir.path)
                val backupDir = File(context.cacheDir.path + File.separator + "backup")
                val targetFile = File(backupDir, "Cynelin_drive_backup.zip")
                // The callback may run on the manager's IO thread, so an atomic flag keeps its
                // write visible here after join.
                val downloadFinished = AtomicBoolean(false)
                val backupFilesDownloadJob: () -> Unit = {
                    downloadFinished.set(true)
                }

                val job = googleDriveManager.downloadCynelinBackup(driveService, targetFile, backupFilesDownloadJob)
                job.join()
                googleDriveManager.listener = null
                // The restore runs only if the manager invoked the callback, and its file work is
                // moved to the IO dispatcher.
                if (downloadFinished.get()) {
                    withContext(Dispatchers.IO) {
                        backupRepo.restoreBackup(targetFile.path)
                    }
                }

                // Returning here skips the cleanup below, so that cleanup runs only after CREATE.
                return Result.success()
            }

        }

        // Removes the entities and media working folders under backupRepo.backupDir, each one only
        // if it exists.
        val entitiesFolderTemp = File(backupRepo.backupDir, backupRepo.entitiesDirName)
        if (entitiesFolderTemp.exists()) {
            entitiesFolderTemp.deleteRecursively()
        }
        val mediaFolderTemp = File(backupRepo.backupDir, backupRepo.mediaDirName)
        if (mediaFolderTemp.exists()) {
            mediaFolderTemp.deleteRecursively()
        }
        return Result.success()
    }
}
