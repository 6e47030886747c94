package app.chat.ui

import androidx.compose.runtime.MutableState
import com.cynelin.core.data.model.TransferMode
import com.cynelin.ui.new_message.NewMessageViewModel

class SelectTransferModeAction3(
    private val modeState: MutableState<TransferMode>,
    private val mode: TransferMode,
    private val viewModel: NewMessageViewModel
) : () -> Unit {
    override fun invoke() {
        // The selection is stored before viewModel.getIsSendEnabled() is called. Its return value
        // is not used here.
        modeState.value = mode
        viewModel.getIsSendEnabled()
    }
}
