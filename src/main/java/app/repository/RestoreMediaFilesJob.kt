/*
 * Builds the path backupDir/unzippedDirName/mediaDirName and, if it exists, passes each file in it
 * to restoreMediaFile, then suspends until every job has finished.
 */
package app.repository

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import timber.log.Timber

/**
 * Restores media files that are already unzipped into the backup's media folder.
 * Each file is restored in parallel.
 */
class RestoreMediaFilesJob(
    private val scope: CoroutineScope,
    private val backupRepo: BackupManager
) {
    suspend fun restoreUnzippedMediaFiles() {
        val unzippedMediaDir = File(
            "${backupRepo.backupDir}${File.separator}${backupRepo.unzippedDirName}",
            backupRepo.mediaDirName
        )

        if (unzippedMediaDir.exists()) {
            val restoreJobs = mutableListOf<Deferred<Unit>>()

            backupRepo.forEachFile(unzippedMediaDir) { mediaFile ->
                Timber.d("Restore media files - found media file to be restored: ${mediaFile.path}")
                // The jobs run in the given scope on the IO dispatcher rather than as children of
                // the caller, so cancelling the caller does not cancel them.
                val job = scope.async(Dispatchers.IO) {
                    restoreMediaFile(mediaFile, backupRepo)
                }
                restoreJobs.add(job)
            }

            // awaitAll rethrows the first failure, so one failing file makes this whole call fail.
            restoreJobs.awaitAll()
        }
    }
}
