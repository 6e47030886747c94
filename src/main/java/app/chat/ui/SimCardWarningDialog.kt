package app.chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * SIM card warning dialog; [onDismiss] is called when the dialog is dismissed.
 */
@Composable
fun simCardWarningDialog(onDismiss: () -> Unit) {
    // A back press or outside tap only calls onDismiss. The dialog stays up until the caller stops
    // composing it.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(dismissOnBackPress = true)
    ) {
        // The surface is 92% of the window width, and its height follows its content.
        Surface(modifier = Modifier.fillMaxWidth(0.92f)
            .wrapContentHeight(),
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 4.dp
        ) {
        }
    }
}
