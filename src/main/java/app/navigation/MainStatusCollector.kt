/*
 * Reacts to keys from a string flow, each naming a changed value in the view model's connection
 * status store. The theme key copies the stored theme into themeState. The sync keys may connect
 * or disconnect messaging service 1 through the messaging repository. Null or unmatched keys fall
 * through and do nothing.
 */
package app.navigation

import app.storage.ConnectionStatus
import app.util.ProviderCodes
import com.cynelin.MainActivityViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class MainStatusCollector(
    private val viewModel: MainActivityViewModel
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        when (value) {
            "selectedTheme" -> viewModel.themeState.value = viewModel.connectionStatusStore.selectedTheme
            
            "initialSynced" -> {
                // Nothing happens before initial sync. After it, service 1 is connected only when
                // some code has ordinal 0 and status 1 is ACTIVATED.
                if (viewModel.connectionStatusStore.isInitialSynced) {
                    ProviderCodes.values(4).forEach { code ->
                        if (ProviderCodes.ordinal(code) == 0 &&
                            viewModel.connectionStatusStore.getConnectionStatus(1) == ConnectionStatus.ACTIVATED) {
                            viewModel.messagingRepository.setServiceConnected(1, true)
                        }
                    }
                }
            }
            
            "whatsAppConnectionStatus" -> {
            }
            
            "facebookMessengerConnectionStatus" -> {
            }

            "iMessageConnectionStatus" -> {
                // Starts or stops the sync of provider 1 when its connection status changes
                when (viewModel.connectionStatusStore.getConnectionStatus(1).ordinal) {
                    // Status ordinal 1 reconnects only after initial sync, while ordinal 3
                    // disconnects regardless of sync state.
                    1 -> if (viewModel.connectionStatusStore.isInitialSynced) {
                        viewModel.messagingRepository.setServiceConnected(1, true)
                    }
                    3 -> viewModel.messagingRepository.setServiceConnected(1, false)
                    else -> {}
                }
            }
        }
    }
}
