package app.chat.ui

import androidx.compose.runtime.MutableState
import com.cynelin.core.data.model.TransferMode
import com.cynelin.ui.new_message.NewMessageViewModel

class SelectTransferModeAction3(
    val modeState: MutableState<TransferMode>,
    val mode: TransferMode,
    val viewModel: NewMessageViewModel
) : () -> Unit {
    override fun invoke() {
        modeState.value = mode
        // The state is written first, so the view model gets the same mode the UI now shows.
        viewModel.setTransferMode(modeState.value)
    }
}
