package app.chat.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import com.cynelin.R

/**
 * The SIM card warning shown over the main screen while an SMS chat is being opened; it has no
 * buttons, and [onDismiss] runs when the user dismisses it.
 */
@Composable
fun SimCardWarningDialog(onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        title = { Text(stringResource(R.string.sim_card_warning_title), Modifier.semantics(properties = SimCardWarningTitleSemantics)) },
        text = { Text(stringResource(R.string.sim_card_warning_description), Modifier.semantics(properties = SimCardWarningSemantics)) },
    )
}
