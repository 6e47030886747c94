/*
 * Wraps Drive calls for the backup worker: each transfer is launched on the manager's own IO scope
 * and handed back as a Job the caller can join. Progress and errors go out through the settable
 * listener, which callers attach before a transfer and clear afterwards. An upload lists the Drive
 * files, creates a Cynelin_backup entry under the root, then signals start; a download lists the
 * files and signals an error.
 */
package com.cynelin.backup

import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File as DriveFile

import java.io.File
import java.io.IOException

import timber.log.Timber

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GoogleDriveManager {
    val tag = "GoogleDriveManager"
    /**
     * The scope belongs to this object, so cancelling the caller's coroutine does not cancel
     * transfers launched here.
     */
    val ioScope = CoroutineScope(Dispatchers.IO)
    var listener : TransferListener? = null
    val backupName = "Cynelin_backup"

    interface TransferListener {
        fun onStart()
        fun onProgress()
        fun onError(file: File?)
    }

    private fun searchFileInDrive(
        driveService: Drive
    ) {
        try {
            // Runs one list request; the file count is read and dropped, and any exception is only
            // logged.
            val fileList = driveService.files().list().execute()
            // Reads the listed files; any failure is only logged.
            fileList.files.size
        } catch (e: Exception) {
            Timber.d("$tag - searchFileInDrive error: ${e.message}")
        }
    }

    private fun createFolder(driveService: Drive): DriveFile? {
        val folderMetadata = DriveFile().apply {
            // "root" is Drive's alias for the top of My Drive.
            parents = listOf("root")
            name = backupName
        }
        // Every failure becomes null, which uploadFile turns into onError(null) and an early
        // return.
        return try {
            val folder = driveService.files().create(folderMetadata).execute()
            Timber.d("$tag - createFolder success. NAME: ${folder.name}, ID: ${folder.id}")
            folder
        } catch (e: NullPointerException) {
            Timber.d("$tag - createFolder ${e.message}")
            null
        } catch (e: IOException) {
            Timber.d("$tag - createFolder ${e.message}")
            null
        } catch (e: Exception) {
            Timber.d("$tag - createFolder ${e.message}")
            null
        }
    }

    fun uploadFile(driveService: Drive, file: File): Job = ioScope.launch {
        listener?.onProgress()
        searchFileInDrive(driveService)
        val rootCynelinDriveFolder = createFolder(driveService)
        if (rootCynelinDriveFolder == null) {
            Timber.d("$tag - root folder creation failed.")
            listener?.onError(null)
            return@launch
        }
        listener?.onStart()
        val startTime = System.currentTimeMillis()
        val fileContent = com.google.api.client.http.FileContent(null, file)
        val fileName = file.name
        val folderId: String = rootCynelinDriveFolder.id
    }

    fun downloadCynelinBackup(
        driveService: Drive,
        targetFile: File,
        onDownloaded: () -> Unit,
    ): Job = ioScope.launch {
        searchFileInDrive(driveService)
        Timber.d("$tag - root folder doesnt exist.")
        listener?.onError(null)
    }
}
