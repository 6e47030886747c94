package chatparticipants

import com.cynelin.core.data.model.TransferMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import l0.b3_2

class ParticipantTransferModeHandler(
    private val state: b3_2,
    private val onTransferModeChanged: (String, TransferMode, Boolean) -> Unit,
    private val scope: CoroutineScope
) : (String, TransferMode) -> Unit {
    override fun invoke(userPhoneOrEmail: String, messageTransferMode: TransferMode) {
        // The launch is not awaited, so state.b() may still be running afterwards.
        scope.launch {
            state.b()
        }
        // This runs immediately with false as the third argument, not after b() finishes.
        onTransferModeChanged(userPhoneOrEmail, messageTransferMode, false)
    }
}
