package components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import changetheme.ThemeMode
import coil.compose.rememberAsyncImagePainter
import com.cynelin.R
import theme.LocalAppColors

/**
 * A question with a cancel and a confirm button. Tapping outside or back, when allowed, counts as
 * cancel.
 */
@Composable
fun ConfirmationDialog(
    onDismissRequest: () -> Unit,
    dismissOnClickOutside: Boolean,
    title: String,
    message: String,
    onCancel: () -> Unit,
    cancelText: String,
    onConfirm: () -> Unit,
    confirmText: String,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { TextButton(onClick = onConfirm, Modifier.testTag("confirmButton")) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = onCancel, Modifier.testTag("cancelButton")) { Text(cancelText) } },
        title = if (title.isNotEmpty()) ({ Text(title) }) else null,
        text = { Text(message) },
        containerColor = LocalAppColors.current.dialogBackground,
        properties = DialogProperties(dismissOnClickOutside = dismissOnClickOutside)
    )
}

/** Asks [message]; confirm runs [onConfirm], cancel or outside runs [onDismiss]. */
@Composable
fun ConfirmDialog(message: String, confirmText: String, onDismiss: () -> Unit, onConfirm: () -> Unit) =
    ConfirmationDialog(onDismiss, true, "", message, onDismiss, stringResource(R.string.cancel), onConfirm, confirmText)

/**
 * Asks [title] (with an optional [description]); [onDismiss] gets true for confirm and false for
 * cancel. The buttons carry [cancelTag] and [confirmTag] as test tags.
 */
@Composable
fun ConfirmDialog(
    title: String,
    description: String?,
    dismissText: String?,
    confirmText: String,
    cancelTag: String,
    confirmTag: String,
    dismissOnClickOutside: Boolean,
    onDismiss: (Boolean) -> Unit,
) {
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        confirmButton = { TextButton(onClick = { onDismiss(true) }, Modifier.testTag(confirmTag)) { Text(confirmText) } },
        dismissButton = {
            TextButton(onClick = { onDismiss(false) }, Modifier.testTag(cancelTag)) { Text(dismissText ?: stringResource(R.string.cancel)) }
        },
        title = { Text(title) },
        text = description?.let { { Text(it) } },
        containerColor = LocalAppColors.current.dialogBackground,
        properties = DialogProperties(dismissOnClickOutside = dismissOnClickOutside)
    )
}

/** Asks [message] before a destructive step; the positive button runs it. */
@Composable
fun showDeleteConfirmation(message: String, positiveButtonText: String, onDismissRequest: () -> Unit, onPositiveButtonClick: () -> Unit) =
    ConfirmationDialog(onDismissRequest, true, "", message, onDismissRequest, stringResource(R.string.cancel), onPositiveButtonClick, positiveButtonText)

/** [description] with a dismiss and a confirm button; [onResult] tells which was chosen. */
@Composable
fun TwoButtonDialog(description: String, dismissText: String, confirmText: String, onResult: (Boolean) -> Unit) =
    ConfirmationDialog({ onResult(false) }, true, "", description, { onResult(false) }, dismissText, { onResult(true) }, confirmText)

/** Asks to delete the [selectedCount] selected messages. */
@Composable
fun DeleteMessagesDialog(selectedCount: Int, onDismiss: () -> Unit, onDelete: () -> Unit) =
    ConfirmationDialog(onDismiss, true, "", stringResource(R.string.delete_messages_question, selectedCount), onDismiss,
        stringResource(R.string.cancel), onDelete, stringResource(R.string.delete))

/** [icon], [title] and [message] in a card; what [dismissOnBackPress] and [dismissOnClickOutside] allow closes it. */
@Composable
private fun IconCardDialog(
    icon: Painter, title: String, message: String, dismissOnBackPress: Boolean, dismissOnClickOutside: Boolean,
    onDismiss: () -> Unit, bottom: @Composable () -> Unit,
) {
    Dialog(onDismiss, DialogProperties(dismissOnBackPress = dismissOnBackPress, dismissOnClickOutside = dismissOnClickOutside)) {
        Surface(shape = RoundedCornerShape(16.dp), color = LocalAppColors.current.dialogBackground) {
            Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Image(icon, contentDescription = null, modifier = Modifier.size(56.dp))
                AppText(text = title, style = theme.AppTypography.titleMedium, color = LocalAppColors.current.textPrimary)
                AppText(text = message, color = LocalAppColors.current.textSecondary)
                bottom()
            }
        }
    }
}

/** Tells the user something; the button reports (true, false), closing it otherwise (false, true). */
@Composable
fun InfoDialog(
    icon: Painter, title: String, message: String, dismissOnBackPress: Boolean, dismissOnClickOutside: Boolean,
    buttonText: String, onResult: (Boolean, Boolean) -> Unit,
) = IconCardDialog(icon, title, message, dismissOnBackPress, dismissOnClickOutside, { onResult(false, true) }) {
    TextButton(onClick = { onResult(true, false) }) { Text(buttonText) }
}

/** A wait with [title] and [message] under a spinner, shown until the caller drops it. */
@Composable
fun LoadingDialog(icon: Painter, title: String, message: String, dismissOnBackPress: Boolean, dismissOnClickOutside: Boolean) =
    IconCardDialog(icon, title, message, dismissOnBackPress, dismissOnClickOutside, {}) { CircularProgressIndicator() }

/** A spinner in a dialog while a request runs. BasicAlertDialogDefaultPreview is this function. */
@Composable
fun showDialogPreview() {
    Dialog({}, DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
        Surface(shape = RoundedCornerShape(16.dp), color = LocalAppColors.current.dialogBackground) {
            CircularProgressIndicator(Modifier.padding(24.dp))
        }
    }
}

/** A spinner over the whole screen. LoadingOverlay and LoadingScreen are this function. */
@Composable
fun LoadingIndicator() {
    Box(Modifier.fillMaxSize().clickable(enabled = false) {}, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = LocalAppColors.current.progressIndicator)
    }
}

/**
 * An error [message] with an OK button; [error] is the state that raised it, and a new one shows
 * the dialog again. The message carries [left] as its test tag.
 */
@Composable
fun ErrorDialog(message: String?, error: Any?, left: String) {
    var visible by remember(error) { mutableStateOf(true) }
    if (!visible) return
    AlertDialog(
        onDismissRequest = { visible = false },
        confirmButton = { TextButton(onClick = { visible = false }) { Text(stringResource(R.string.ok)) } },
        text = { Text(message ?: stringResource(R.string.err_occurred), Modifier.testTag(left)) },
        containerColor = LocalAppColors.current.dialogBackground
    )
}

/** The error of [state] as a dialog over the screen. */
@Composable
fun ErrorScreen(state: Any?, message: String?) = ErrorDialog(message, state, "errorMessage")

/** Shows the searched [query] in full, drawn for [theme]; any tap outside closes it. */
@Composable
fun MessageInfoDialog(query: String, onDismiss: () -> Unit, theme: ThemeMode) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } },
        title = { Text(stringResource(R.string.search)) },
        text = { Text(query) },
        containerColor = if (theme == ThemeMode.DARK) LocalAppColors.current.bubbleDark else LocalAppColors.current.dialogBackground
    )
}

/**
 * A group's name and picture: the picture is picked from the gallery, and [onConfirm] gets the name
 * and the picked picture (or [imageUri] when none was picked).
 */
@Composable
fun EditGroupDialog(imageUri: Uri?, chatName: String, confirmText: String, onConfirm: (String, Uri?) -> Unit, onDismiss: () -> Unit) {
    var name by remember { mutableStateOf(chatName) }
    var picked by remember { mutableStateOf(imageUri) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> if (uri != null) picked = uri }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onConfirm(name, picked) }, enabled = name.isNotBlank()) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(if (chatName.isEmpty()) R.string.group_create_dialog_title else R.string.group_edit_dialog_title)) },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Image(
                    if (picked != null) rememberAsyncImagePainter(picked) else painterResource(R.drawable.ic_group_icon_auto),
                    contentDescription = stringResource(R.string.group_avatar),
                    modifier = Modifier.size(64.dp).clip(CircleShape).clickable { picker.launch("image/*") }
                )
                AppText(text = stringResource(R.string.group_edit_dialog_description))
                OutlinedTextField(name, { name = it }, singleLine = true)
            }
        },
        containerColor = LocalAppColors.current.dialogBackground
    )
}

/** The dialogs for callers that name them through this holder. */
object Dialogs {
    @Composable
    fun ConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) =
        ConfirmationDialog(onDismiss, true, "", stringResource(R.string.confirm), onDismiss, stringResource(R.string.cancel),
            onConfirm, stringResource(R.string.ok))

    /** Name and picture of a new group, titled [title]. */
    @Composable
    fun TextInputDialog(imageUri: Uri?, text: String, title: String, onConfirm: (String, Uri?) -> Unit, onDismiss: () -> Unit) =
        EditGroupDialog(imageUri, text, title, onConfirm, onDismiss)

    /** Warns that the picked media is too large; confirm sends what can be sent. */
    @Composable
    fun SizeWarningDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) =
        ConfirmationDialog(onDismiss, true, "", stringResource(R.string.media_too_large), onDismiss,
            stringResource(R.string.cancel), onConfirm, stringResource(R.string.ok))
}
