/*
 * Renders the backup settings screen and connects it to BackupViewModel state, pickers and a
 * Google sign-in flow. The composable reads several view-model states, shows an overwrite warning
 * dialog, a loading indicator and one-shot toasts from them, and draws a scrollable panel with
 * backup buttons and last-backup details. Picked zip files go to restoreZip. Sign-in starts when
 * backupEvents emits, through SignInFlowCollector and the signInWithGoogle launcher. The
 * launcher's result is then sent to handleSignInResult, or marked as cancelled.
 */
package app.ui.backup

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.ui.settings.backup.BackupViewModel
import app.ui.backup.BackupOverwriteWarning
import components.LoadingIndicator
import components.AppText as StyledText
import kotlinx.coroutines.launch
import theme.AppTypography
import timber.log.Timber

@Composable
fun BackupScreen(viewModel: BackupViewModel, goBack: () -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    viewModel.backupStatus.collectAsState(null)
    val backupInfo by viewModel.backupInfoState.collectAsState(null)
    val lastBackupInfo by viewModel.backupInfo.collectAsState()
    val lastBackupDateState = viewModel.lastBackupDate.value

    // The dialog shows while lastBackupDate holds an OverwriteWarning. Its callback sets the state
    // to null before acting, so either button dismisses the dialog on the next recomposition.
    // onConfirm still works after the reset because it is called on the local copy captured here,
    // not on the cleared state.
    if (lastBackupDateState is BackupDialogState.OverwriteWarning) {
        BackupOverwriteWarning(
            stringResource(R.string.backup_warning_dialog_title),
            stringResource(R.string.backup_warning_dialog_description),
            stringResource(R.string.cancel),
            stringResource(R.string.confirm),
            "Confirm button",
            "Cancel button"
        ) { confirmed ->
            viewModel.lastBackupDate.value = null
            if (confirmed) {
                lastBackupDateState.onConfirm(context)
            }
        }
    }


    // GetContent returns null when the user backs out of the picker, so restoreZip only runs for a
    // chosen Uri.
    val saveBackupLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) {
        if (it != null) {
            viewModel.restoreZip(context, it)
        }
    }

    val restoreBackupLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) {
        if (it != null) {
            viewModel.restoreZip(context, it)
        }
    }

    // The indicator is emitted alongside the rest of the screen rather than replacing it, for as
    // long as backupInProgress is true.
    if (viewModel.backupInProgress.value) {
        LoadingIndicator()
    }

    // The message is cleared right after the toast is shown, so it appears once. If the reset were
    // removed, the toast would repeat on every recomposition while the value stayed non-null.
    backupInfo?.let {
        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        viewModel.backupInfoState.value = null
    }

    val coroutineScope = rememberCoroutineScope()
    // Only RESULT_OK and RESULT_CANCELED are handled; any other result code is ignored.
    // handleSignInResult runs in a coroutine from rememberCoroutineScope, so it is cancelled if
    // the screen leaves composition.
    val signInWithGoogle = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        Timber.d("BLASKITEME: ${result.resultCode}")
        if (result.resultCode == Activity.RESULT_OK) {
            coroutineScope.launch {
                viewModel.handleSignInResult(result, context)
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            viewModel.signInCancelled.value = true
        }
    }
    // Remembered but never read on this screen.
    val signInRequested = remember { mutableStateOf(false) }

    // With the Unit key, the collection starts once when the screen enters composition and
    // suspends for as long as it stays there. Each emission launches a fresh sign-in through
    // signInWithGoogle, which must be declared above this point.
    LaunchedEffect(Unit) {
        viewModel.backupEvents.collect(SignInFlowCollector(viewModel, signInWithGoogle))
    }

    // The back button sits above a full-size column whose inner content scrolls vertically with
    // 16dp side padding.
    Column(modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        IconButton(
            onClick = { goBack() },
            modifier = modifier.padding(bottom = 8.dp)
        ) { Icon(Icons.Default.ArrowBack, contentDescription = null) }
        Column(Modifier.fillMaxSize()) {
            Column(Modifier.padding(horizontal = 16.dp).verticalScroll(rememberScrollState())) {
                Text(
                    stringResource(R.string.settings_backup),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.headlineSmall
                )
                Column {
                    Text(
                        stringResource(R.string.local_backup),
                        Modifier.padding(vertical = 24.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = AppTypography.labelSmall
                    )
                    Text(
                        stringResource(R.string.back_up_your_text_messages),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = AppTypography.bodySmall
                    )
                }
                Column(Modifier.padding(vertical = 24.dp)) {
                    Row {
                        // Starts a backup in the view model; progress and messages come back
                        // through backupInProgress and backupInfoState.
                        Button(
                            onClick = { viewModel.startBackup() },
                            modifier = Modifier.width(120.dp),
                            elevation = null,
                            shape = RoundedCornerShape(24.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colorScheme.primary)
                        ) { Icon(Icons.Default.Add, contentDescription = null) }
                        Spacer(Modifier.width(16.dp))
                        // Opens the system content picker limited to the "application/zip" MIME
                        // type; the result is handled by saveBackupLauncher above.
                        Button(
                            onClick = { saveBackupLauncher.launch("application/zip") },
                            modifier = Modifier.width(120.dp),
                            elevation = null,
                            shape = RoundedCornerShape(24.dp),
                            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
                            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.colorTransparent))
                        ) { Icon(Icons.Default.Refresh, contentDescription = null) }
                    }
                }
                Timber.d("LastBackup: $lastBackupInfo")
                // The last-backup section is drawn only when backupInfo holds a value, showing its
                // date and size strings beside their labels.
                lastBackupInfo?.let {
                    Column {
                        StyledText(
                            Modifier.fillMaxWidth().padding(vertical = 16.dp),
                            stringResource(R.string.settings_last_backup),
                            AppTypography.labelSmall,
                            MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            StyledText(
                                Modifier.wrapContentWidth().padding(end = 5.dp),
                                stringResource(R.string.last_backup_date),
                                AppTypography.labelMedium,
                                MaterialTheme.colorScheme.onBackground
                            )
                            StyledText(
                                Modifier.wrapContentWidth(),
                                it.date,
                                AppTypography.labelMedium,
                                MaterialTheme.colorScheme.onBackground
                            )
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            StyledText(
                                Modifier.wrapContentWidth().padding(end = 5.dp, bottom = 10.dp),
                                stringResource(R.string.last_backup_size),
                                AppTypography.labelMedium,
                                MaterialTheme.colorScheme.onBackground
                            )
                            StyledText(
                                Modifier.wrapContentWidth().padding(bottom = 10.dp),
                                it.size,
                                AppTypography.labelMedium,
                                MaterialTheme.colorScheme.onBackground
                            )
                        }
                    }
                }
            }
        }
    }
}
