package app.ui.backup

import com.cynelin.ui.settings.backup.BackupViewModel

// The names the backup screen reads the view model under.

/** The message of the last backup or restore, shown once as a toast. */
val BackupViewModel.backupInfoState get() = lastBackupState

/** The theme the screen follows. */
val BackupViewModel.backupStatus get() = themeState
