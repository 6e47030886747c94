package app.chat.ui

import android.content.Context
import com.cynelin.core.data.model.TransferMode
import com.cynelin.ui.new_message.NewMessageViewModel
import timber.log.Timber

/**
 * Logs the selected transfer mode name [message], stores [transferMode] in the [viewModel] and
 * passes it to [onModeSelected] when the [viewModel] accepts it for [context].
 */
class SelectTransferModeAction2(
    private val message: String,
    private val viewModel: NewMessageViewModel,
    private val transferMode: TransferMode,
    private val context: Context,
    private val onModeSelected: (TransferMode) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        Timber.d("Selected message transfer mode = ${message}")
        // The mode is stored before the check. It stays set in viewModel even when
        // canUseTransferMode refuses and onModeSelected is skipped.
        viewModel.setTransferMode(transferMode)
        if (viewModel.canUseTransferMode(context)) {
            onModeSelected(transferMode)
        }
    }
}
