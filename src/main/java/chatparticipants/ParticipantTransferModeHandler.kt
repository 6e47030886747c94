package chatparticipants

import com.cynelin.core.data.model.TransferMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

class ParticipantTransferModeHandler(
    private val state: ModalBottomSheetState,
    private val onTransferModeChanged: (String, TransferMode, Boolean) -> Unit,
    private val scope: CoroutineScope
) : (String, TransferMode) -> Unit {
    override fun invoke(userPhoneOrEmail: String, messageTransferMode: TransferMode) {
        // The launch is not awaited, so state.hide() may still be running afterwards.
        scope.launch {
            state.hide()
        }
        // This runs immediately with false as the third argument, not after hide() finishes.
        onTransferModeChanged(userPhoneOrEmail, messageTransferMode, false)
    }
}
