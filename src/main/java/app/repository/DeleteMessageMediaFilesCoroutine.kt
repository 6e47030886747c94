/*
 * For each given path, looks up media data through mediaDataDao.getMediaDataByChat and removes
 * every recorded file path from storage.
 */
package app.repository

import java.io.File

suspend fun MessageRepo.deleteMessagesMediaFilesFromMemory(
    mediaFilesFilePaths: List<String>
) {
    mediaFilesFilePaths.forEach { filePath ->
        val files =
            mediaDataDao.getMediaDataByChat(filePath).map { it.filePath }
        files.forEach { myFilePath ->
            val myFile = File(myFilePath)
            // Paths that no longer exist are skipped, and directories are removed together with
            // their contents.
            if (myFile.exists()) {
                if (myFile.isDirectory) {
                    myFile.deleteRecursively()
                } else if (myFile.isFile)
                    myFile.delete()
            }
        }
    }
}
