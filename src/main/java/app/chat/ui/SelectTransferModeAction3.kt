/*
 * Click handler that stores the chosen mode in the shared Compose state, then pushes that state's
 * value to the view model.
 */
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
        modeState.value = mode
        viewModel.setTransferMode(modeState.value)
    }
}
