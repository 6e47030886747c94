package app.repository

import timber.log.Timber
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipOutputStream

class CreateBackupFileContinuation(
    private val backup: BackupManager
) {

    /**
     * Returns the zip, or null when the backup directory cannot be created or any table file fails
     * to save. A null progress value means no percentage is shown.
     */
    suspend fun run(): File? {
        val backupAppDir = backup.fileHelper.createBackupDir(backup.backupDir)

        if (backupAppDir == null) {
            backup.showProgress(null, "Local backup creation error. Please try again.")
            return null
        }

        var progress = 0
        backup.showProgress(progress, "Creating local backup...")

        // Every table is written before any failure is checked, so one failed table still lets the
        // others be saved, but the whole backup is then abandoned.
        val tableFiles = backup.entityClasses.map { clz ->
            val tableJson = backup.serializeTable(clz)

            val fileName = clz.simpleName ?: clz.java.name
            val jsonFileName = "$fileName.json"

            val tableFile = backup.fileHelper.getEntitiesDir(backup.backupDir, backup.entitiesDirName)?.let { tableBackupDir ->
                val file = File(tableBackupDir, jsonFileName)
                var result: File? = null

                try {
                    file.outputStream().use { outputStream ->
                        outputStream.write(tableJson.toByteArray())
                        outputStream.flush()
                    }
                    Timber.i("Success saving file <$jsonFileName> to internal cache app memory.")
                    result = file
                } catch (e: IOException) {
                    Timber.e("Error saving file to internal cache app memory: ${e.localizedMessage}")
                }

                result
            }

            // Each saved table advances the reported progress by 10
            progress += 10
            backup.showProgress(progress, "Creating local backup...")

            tableFile
        }

        if (tableFiles.any { it == null }) {
            backup.showProgress(null, "Local backup creation error. Please try again.")
            return null
        }

        val selectedFilesToBackup = ArrayList<File>()

        // The entities directory is always included; media is added only when copyMediaFiles
        // returns a file.
        selectedFilesToBackup.add(File(backup.backupDir, backup.entitiesDirName))
        backup.copyMediaFiles()?.let { mediaCopySuccess ->
            selectedFilesToBackup.add(mediaCopySuccess)
        }

        val sdf = SimpleDateFormat("MM_dd_yyyy_hh_mm_ss", Locale.getDefault())
        val currentDate = sdf.format(Date(System.currentTimeMillis()))
        // Without a "<date>" placeholder the name stays fixed, and an earlier backup of that name
        // is replaced below.
        val zipFileName = backup.backupFileName.replace("<date>", currentDate)
        val backupFile = File(backupAppDir, zipFileName)
        val backupFilesToZip = selectedFilesToBackup.toList()

        if (backupFile.exists()) {
            backupFile.delete()
        }

        val outputStreamImp = backupFile.outputStream()
        val zipOut = ZipOutputStream(BufferedOutputStream(outputStreamImp))
        backupFile.createNewFile()

        try {
            backupFilesToZip.forEach { file ->
                backup.fileHelper.addToZip(zipOut, file, "")
            }
        } catch (e: Throwable) {
            try {
                zipOut.close()
            } catch (closeError: IOException) {
                Timber.e("Error closing backup zip: ${closeError.localizedMessage}")
            }
            backupFile.delete()
            throw e
        }

        // Closing writes the zip's central directory and flushes the buffer; the file is not a
        // complete archive before this.
        zipOut.close()

        backup.showProgress(null, "Local backup created.")

        return backupFile
    }
}
