package app.ui.backup

import com.cynelin.ui.settings.backup.BackupViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles the creation of a local backup file by orchestrating the backup process.
 *
 * This class manages the backup creation workflow: marking backup as in progress, creating the backup file,
 * and saving it to the documents directory. Upon completion, it stores metadata about the backup for later
 * reference and publishes the result message.
 *
 * @property viewModel The BackupViewModel instance that manages the backup state and provides backup-related services.
 */
class CreateLocalBackupCoroutine(private val viewModel: BackupViewModel) {
    suspend operator fun invoke() {
        // Set first and reset last, so the progress flag covers both creating the file and copying
        // it.
        viewModel.backupInProgress.value = true
        var resultMessage: String? = null

        val backupFile = withContext(viewModel.settingsStore.ioDispatcher) {
            viewModel.settingsStore.createBackupFile()
        }

        // If no backup file is created, copying and metadata are skipped and the published message
        // stays null.
        backupFile?.let {
            val backupFilePath = withContext(Dispatchers.IO) {
                viewModel.fileHelper.saveToDocuments(it)
            }

            if (backupFilePath != null) {
                resultMessage = "Backup file saved successfully to documents directory."
                // The size is taken from the saved copy, before the temporary file is deleted.
                val fileSize = viewModel.fileHelper.formatFileSize(backupFilePath.length())
                val dateTime = System.currentTimeMillis()
                // Stored as the epoch millis and the formatted size, joined by an underscore.
                viewModel.sharedPrefs.setStringPref(
                    "lastUploadedBackupMetaData",
                    "${dateTime}_${fileSize}"
                )
                viewModel.loadLastBackupInfo()
            } else {
                resultMessage = "Something went wrong creating backup file."
            }
            // Delete the temporary backup file
            it.delete()
        }

        viewModel.lastBackupState.value = resultMessage
        viewModel.backupInProgress.value = false
    }
}
