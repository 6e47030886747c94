package app.setup.sms

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The shared titled button in the form this screen calls it: its text as buttonTextId, the click last. */
@Composable
internal fun showTitledButton(buttonTextId: String, modifier: Modifier = Modifier, onClick: () -> Unit) =
    components.showTitledButton(title = buttonTextId, modifier = modifier, onClick = onClick)
