/*
 * Restores an app backup from a zip archive. It unzips the archive into a freshly prepared, empty
 * directory, then reads one JSON file per entity class and inserts its rows through the backup
 * DAO. Finally it restores media files on the IO dispatcher and clears the temporary backup data.
 * Progress goes out through showProgress and rises by 10 for each entity class. Any failure shows
 * an error message and returns false, while success returns true.
 */
package app.repository

import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.LinkData
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.Reaction
import com.cynelin.peristance.room.entity.User
import crypto.FileHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun BackupManager.restoreBackup(zippedFilePath: String): Boolean {
	// Create backup directory
	val backupDir = FileHelper.prepareUnzipDir(
		backupDir,
		unzippedDirName,
	)
	// A null directory means preparation failed, so temporary backup data is cleared before the
	// error is reported.
	if (backupDir == null) {
		clearTempBackup()
		showProgress(message = "Restoring backup error. Please try again.")
		return false
	}

	var progress = 0
	showProgress(progress, message = "Restoring backup")

	// Unzip database files
	val targetDirectory = File(backupDir.path)
	val zipInputStream = ZipInputStream(FileInputStream(zippedFilePath))
	val buffer = ByteArray(1024)
	// This try expression yields true only when every entry was written; any IOException,
	// including the rethrown write error, yields false.
	val isUnzipped = try {
		var zipEntry = zipInputStream.nextEntry
		// Check that the destination is a directory
		if (!targetDirectory.isDirectory)
			throw IOException("Destination is not a directory.")

		// Check if directory is empty
		if (targetDirectory.list()?.isNotEmpty() == true)
			throw IOException("Destination directory is not empty.")

		// Extract files to directory
		while (zipEntry != null) {
			// Create a file for zipped file to be extracted
			val file = FileHelper.resolveZipEntry(
				destination = targetDirectory,
				entry = zipEntry,
			)

			if (zipEntry.isDirectory) file.mkdirs()
			else
				try {
					FileOutputStream(file).use { fileOutputStream ->
						var len: Int
						// read returns -1 at the end of the current entry, which ends this loop;
						// the same 1 KB buffer is reused for every entry.
						while (zipInputStream.read(buffer).also { len = it } > 0) {
							fileOutputStream.write(buffer, 0, len)
						}
					}
				} catch (e: IOException) {
					Timber.i("An error occurred while unzipping files: ${e.message}")
					throw e
				}

			zipEntry = zipInputStream.nextEntry
		}
		true
	} catch (e: IOException) {
		Timber.i("An error occurred while zipping files: ${e.message}")
		false
	} finally {
		zipInputStream.closeEntry()
		zipInputStream.close()
	}
	if (!isUnzipped) {
		showProgress(message = "Backup restoration error. Please try again.")
		return false
	}

	entityClasses.forEach { entityClass ->
		// Read JSONs from file
		val dataFile = File(
			backupDir.path + File.separator + entitiesDirName,
			"${entityClass.simpleName}.json",
		)
		// A missing JSON file for any entity class stops the restore at that point and returns
		// false.
		if (!dataFile.exists()) {
			showProgress(message = "Backup restoration error. Please try again.")
			return false
		}

		// These lists are recreated for each class, so each insert carries only the one list
		// matched below; a class name with no branch inserts only empty lists.
		var users = emptyList<User>()
		var chats = emptyList<Chat>()
		var links = emptyList<LinkData>()
		var messages = emptyList<Message>()
		var reactions = emptyList<Reaction>()
		when (dataFile.nameWithoutExtension) {
			"Chat" -> {
				chats = readJsonList(dataFile, Chat::class.java)
			}

			"Message" -> {
				messages = readJsonList(dataFile, Message::class.java)
			}

			"Reaction" -> {
				reactions = readJsonList(dataFile, Reaction::class.java)
			}

			"User" -> {
				users = readJsonList(dataFile, User::class.java)
			}

			"LinkData" -> {
				links = readJsonList(dataFile, LinkData::class.java)
			}
		}
		backupDao.insertBackupData(
			users = users,
			chats = chats,
			links = links,
			messages = messages,
			reactions = reactions,
		)
		progress += 10
		showProgress(progress, message = "Restoring backup")
	}

	withContext(Dispatchers.IO) {
		RestoreMediaFilesJob(this, this@restoreBackup).restoreUnzippedMediaFiles()
	}
	clearTempBackup()

	showProgress(message = "Backup restoration successful.")
	return true
}
