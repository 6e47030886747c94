package app.chat.ui

import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cynelin.core.data.model.TransferMode

/**
 * The radio mark inside a transfer mode's toggle: filled while [mode] is the selected one. It
 * takes no clicks itself; the toggle around it does.
 */
fun RadioButtonContent2(selectedModeState: MutableState<TransferMode>, mode: TransferMode): @Composable () -> Unit = {
    RadioButton(selected = selectedModeState.value == mode, onClick = null)
}
