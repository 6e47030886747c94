/*
 * Backs the backup settings screen by holding Compose and flow state that helper coroutines and
 * the screen read and write. At creation it loads the stored theme and the auto-backup flag, then
 * formats the last upload metadata into backupInfo. Backup, restore and sign-in handling run in
 * helper classes that receive this ViewModel, launched in viewModelScope so they stop when the
 * ViewModel is cleared. A restore runs only after the overwrite warning set in lastBackupDate is
 * confirmed.
 */
package com.cynelin.ui.settings.backup

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.ui.backup.LastBackupInfo
import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import app.ui.backup.BackupDialogState
import app.ui.backup.CreateLocalBackupCoroutine
import app.ui.backup.GoogleSignInResultHandler
import app.ui.backup.RestoreLocalBackupCoroutine
import kotlinx.coroutines.launch
import changetheme.ThemeMode
import crypto.FileHelper
import drive.GoogleDriveService
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import app.repository.BackupManager
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The constructor properties are public so the helper coroutines given this ViewModel can reach
 * the storage, backup and Drive services.
 */
class BackupViewModel(
    val sharedPrefsStorage: SharedPrefsStorage,
    val settingsStore: BackupManager,
    val fileHelper: FileHelper,
    val googleDrive: GoogleDriveService,
    sessionStorage: AccountPrefs
) : ViewModel() {

    val themeState = MutableStateFlow(ThemeMode.LIGHT)
    val lastBackupState = MutableStateFlow<String?>(null)
    val autoBackupEnabled = mutableStateOf(false)
    /**
     * Holds the dialog the screen shows, and restoreZip puts the overwrite warning here; null
     * means no dialog.
     */
    val lastBackupDate = mutableStateOf<BackupDialogState?>(null)
    val backupInProgress = mutableStateOf(false)
    val restoreInProgress = mutableStateOf(false)

    val backupEvents = Channel<Boolean>().receiveAsFlow()

    private val backupInfoState = MutableStateFlow<LastBackupInfo?>(null)
    val backupInfo = backupInfoState.asStateFlow()

    init {
        themeState.value = sharedPrefsStorage.selectedTheme
        autoBackupEnabled.value = sharedPrefsStorage.sharedPreferences.getBoolean("auto_backup_enabled", false)
        // Runs last, after the prefs reads above, so backupInfo starts out filled whenever
        // metadata is stored.
        loadLastBackupInfo()
    }

    // Stored metadata has the form "<timestamp millis>_<second part>"
    fun loadLastBackupInfo() {
        // The default "" splits to a single empty part, so nothing is loaded. "123_abc" gives
        // ["123", "abc"], and "123_a_b" keeps only "a" as the second part.
        val backupInfo = sharedPrefsStorage.sharedPreferences.getString("lastUploadedBackupMetaData", "")?.split("_")
        if (!backupInfo.isNullOrEmpty() && backupInfo.size > 1) {
            // The first part must parse as a Long or toLong throws.
            val dateInLong = backupInfo[0].toLong()
            val date = Date(dateInLong)

            // Follows the user's date setting: month-first with a 12-hour clock, day-first with 24
            // hours, and year-first for any other value. Locale.ENGLISH keeps month names in
            // English on every device.
            val dateFormat = when(sharedPrefsStorage.dateTimeFormat) {
                "MM/dd/yyyy" -> SimpleDateFormat("MMM dd yyyy, h:mm a", Locale.ENGLISH)
                "dd/MM/yyyy" -> SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.ENGLISH)
                else -> SimpleDateFormat("yyyy MMM dd, HH:mm", Locale.ENGLISH)
            }

            val lastBackupInfo = LastBackupInfo(dateFormat.format(date), backupInfo[1])
            backupInfoState.value = lastBackupInfo
        }
    }

    /** The screen's name for the stored prefs. */
    val sharedPrefs get() = sharedPrefsStorage

    /** Set when the Google sign-in screen came back cancelled. */
    val signInCancelled = mutableStateOf(false)

    /** Creates a local backup file and copies it to the documents directory. */
    fun startBackup() {
        viewModelScope.launch { CreateLocalBackupCoroutine(this@BackupViewModel)() }
    }

    /** Asks first, since a restore replaces the stored messages; confirming restores the zip at uri. */
    fun restoreZip(context: Context, uri: Uri) {
        // Only the dialog's callback starts the restore, using the context the dialog passes to
        // it.
        lastBackupDate.value = BackupDialogState.OverwriteWarning { confirmedContext ->
            viewModelScope.launch { RestoreLocalBackupCoroutine(this@BackupViewModel, confirmedContext, uri)() }
        }
    }

    /**
     * Suspends until the handler, built with this ViewModel and invoked at once, finishes with the
     * sign-in result.
     */
    suspend fun handleSignInResult(result: ActivityResult, context: Context) =
        GoogleSignInResultHandler(this, result, context)()
}
