/*
 * Restores settings from a backup document the user picked. It flags the work as in progress,
 * reads the document's display name and size, copies its bytes into the cache directory, and
 * passes that copy's path to restoreBackup on the settings store's I/O dispatcher. The result
 * message is published before the flag is cleared. That message is null when any step yields
 * nothing.
 */
package app.ui.backup

import android.content.Context
import android.net.Uri
import crypto.FileHelper
import com.cynelin.ui.settings.backup.BackupViewModel
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.withContext
import app.repository.restoreBackup

/**
 * Copies the backup file behind [uri] into the cache directory and restores it, then publishes the result message.
 */
class RestoreLocalBackupCoroutine(
    private val viewModel: BackupViewModel,
    private val context: Context,
    private val uri: Uri
) {
    suspend operator fun invoke() {
        viewModel.backupInProgress.value = true
        var resultMessage: String? = null

        // Only the first row is read. A null cursor, an empty result, or a missing name or size
        // column leaves backupFileInfo null, so the restore is skipped.
        val backupFileInfo = context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(android.provider.OpenableColumns.SIZE)
                if (nameIndex >= 0 && sizeIndex >= 0) {
                    val name = cursor.getString(nameIndex)
                    val size = cursor.getLong(sizeIndex)
                    FileHelper.FileInfo(name, size)
                } else null
            } else null
        }

        backupFileInfo?.let { fileInfo ->
            var backupFilePath: String? = null
            // File(...).name keeps only the last path segment, so a display name of a/b.db becomes
            // b.db in the cache directory.
            val targetFileName = File(fileInfo.name).name
            context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                val targetFile = File(context.cacheDir, targetFileName)
                // If the resolved target does not sit directly in the cache directory, leaving the
                // use block skips the copy. backupFilePath then stays null and no restore runs.
                if (targetFile.canonicalFile.parentFile != context.cacheDir.canonicalFile) return@use
                val fileDescriptor = pfd.fileDescriptor
                val input = FileInputStream(fileDescriptor)
                // Deletion is also scheduled for VM exit. The copy is removed after the restore
                // below.
                targetFile.deleteOnExit()
                FileOutputStream(targetFile).use { output ->
                    input.copyTo(output, 4096)
                }
                backupFilePath = targetFile.absolutePath
            }

            backupFilePath?.let {
                val isRestored = try {
                    withContext(viewModel.settingsStore.ioDispatcher) {
                        viewModel.settingsStore.restoreBackup(it)
                    }
                } finally {
                    // The cache copy is deleted whether restoreBackup returns or throws.
                    File(it).delete()
                }

                if (isRestored) {
                    resultMessage = "Backup file restored successfully."
                } else {
                    resultMessage = "Something went wrong restoring backup file."
                }
            }
        }

        viewModel.lastBackupState.value = resultMessage
        viewModel.backupInProgress.value = false
    }
}
