/*
 * Runs the SMS/MMS sync with a view-model flag set true while it runs, and records success in the
 * connection store.
 */
package app.navigation

import com.cynelin.MainActivityViewModel
import kotlinx.coroutines.flow.update

suspend fun syncSmsMmsContinuation(viewModel: MainActivityViewModel) {
    viewModel.whatsAppConnectedState.update { true }
    val result = viewModel.messageRepository.syncSmsMms()
    if (result) {
        viewModel.connectionStatusStore.putBoolean("isSmsSynced", true)
        viewModel.facebookConnectedState.value = true
    }
    // Not reached if syncSmsMms throws.
    viewModel.whatsAppConnectedState.update { false }
}
