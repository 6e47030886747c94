package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cynelin.R
import theme.LocalAppColors

/** The screens' main call to action: a full-width filled button. */
@Composable
fun PrimaryButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit, enabled: Boolean = true) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(8.dp)
    ) {
        Text(text, style = MaterialTheme.typography.labelLarge)
    }
}

/** [PrimaryButton] for callers that name it through this holder. */
object Buttons {
    @Composable
    fun primaryButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit, enabled: Boolean = true) =
        PrimaryButton(modifier, text, onClick, enabled)
}

/** The back arrow at the top of a screen. BackButton is this function. */
@Composable
fun BackArrowButton(modifier: Modifier = Modifier, onClick: () -> Unit, painter: Painter) {
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(painter, contentDescription = stringResource(R.string.back_button), tint = LocalAppColors.current.icon)
    }
}

/** A dialog's bottom row: cancel and confirm, on [shape] in the dialog's colour. */
@Composable
fun DialogButtons(cancelLabel: String, confirmLabel: String, shape: Shape, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(LocalAppColors.current.dialogBackground, shape).padding(8.dp),
        horizontalArrangement = Arrangement.End
    ) {
        TextButton(onClick = onDismiss) { Text(cancelLabel) }
        TextButton(onClick = onConfirm) { Text(confirmLabel) }
    }
}

/** Two text actions at the end of a row: the positive one first, then the negative one. */
@Composable
fun DialogActionButtons(positiveLabel: String, negativeLabel: String, onPositiveClick: () -> Unit, onNegativeClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.End) {
        TextButton(onClick = onPositiveClick) { Text(positiveLabel) }
        TextButton(onClick = onNegativeClick) { Text(negativeLabel) }
    }
}

/** Cancel and a tonal [label] button, the latter only active while [enabled]. */
@Composable
fun DialogTonalAction(label: String, onDismiss: () -> Unit, onConfirm: () -> Unit, enabled: Boolean = true) {
    Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
        TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        FilledTonalButton(onClick = onConfirm, enabled = enabled) { Text(label) }
    }
}

/** A bottom sheet's cancel and confirm buttons; confirm shows [text]. */
@Composable
fun ConfirmSheet(text: String, onConfirm: () -> Unit, onCancel: () -> Unit, enableConfirm: Boolean = true) {
    Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
        TextButton(onClick = onCancel) { Text(stringResource(R.string.cancel)) }
        Button(onClick = onConfirm, enabled = enableConfirm) { Text(text) }
    }
}
