package app.chat.ui

import androidx.compose.runtime.MutableState
import com.cynelin.core.data.model.TransferMode
import com.cynelin.ui.new_message.NewMessageViewModel

/**
 * Stores the chosen transfer mode and hands it to the view model.
 */
internal class TransferModeSelector(
    private val modeState: MutableState<TransferMode>,
    private val mode: TransferMode,
    private val viewModel: NewMessageViewModel,
) : (Boolean) -> Unit {
    /**
     * The selected flag is never read; every call stores this selector's fixed mode and then
     * passes it on.
     */
    override fun invoke(selected: Boolean) {
        modeState.value = mode
        viewModel.setTransferMode(modeState.value)
    }
}
