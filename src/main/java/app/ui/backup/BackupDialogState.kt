package app.ui.backup

import android.content.Context
import androidx.compose.runtime.Composable
import components.ConfirmDialog

/** A question the backup screen asks before it acts. */
sealed class BackupDialogState {
    /** Restoring replaces what is stored; onConfirm runs the restore. */
    class OverwriteWarning(private val action: (Context) -> Unit) : BackupDialogState() {
        fun onConfirm(context: Context) = action(context)
    }
}

/** The overwrite question: onResult gets true for confirm and false for cancel or dismiss. */
@Composable
fun BackupOverwriteWarning(
    title: String,
    description: String,
    cancelText: String,
    confirmText: String,
    confirmTag: String,
    cancelTag: String,
    onResult: (Boolean) -> Unit,
) = ConfirmDialog(title, description, cancelText, confirmText, cancelTag, confirmTag, false, onResult)
