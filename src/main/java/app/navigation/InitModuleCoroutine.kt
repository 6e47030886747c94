/*
 * Starts the main screen's startup work. It registers a contact observer and launches
 * InitModuleBackgroundCoroutine in its own IO scope. Then, for each code from
 * ProviderCodes.values(4), it marks activated providers as connected in the messaging repository
 * and starts observing that provider's connection state. Finally it launches the web/mobile sync
 * observer and emits true to facebookConnectedState.
 */
package app.navigation

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.storage.ConnectionStatus
import app.util.ProviderCodes
import com.cynelin.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class InitModuleCoroutine(
    private val viewModel: MainActivityViewModel,
    private val context: Context,
) {

    suspend operator fun invoke() {
        Timber.d("MainActivityViewModel - newInitModule()")

        viewModel.registerContactObserver(context)

        // This scope is not tied to the view model, so cancelling viewModelScope does not cancel
        // this background work. invoke does not wait for it.
        CoroutineScope(kotlinx.coroutines.Dispatchers.IO)
            .launch {
                InitModuleBackgroundCoroutine(
                    viewModel,
                    context
                )()
            }

        // Each code's stored status is checked first; the observer below starts whatever that
        // status is.
        for (providerCode in ProviderCodes.values(4)) {

            if (viewModel.connectionStatusStore.getConnectionStatus(providerCode)
                == ConnectionStatus.ACTIVATED
            ) {
                viewModel.messagingRepository
                    .setServiceConnected(providerCode, true)

                // Only code 3, and only when activated, also launches an address book sync job in
                // viewModelScope.
                if (providerCode == 3) {
                    viewModel.viewModelScope
                        .launch {
                            FacebookAddressBookSyncJob(viewModel)()
                        }
                }
            }
            // Start observing the provider's connection state
            when (ProviderCodes.ordinal(providerCode)) {

                // The branches match ProviderCodes.ordinal of the code, not the code itself. An
                // ordinal outside 1 to 3 starts no observer.
                1 -> {
                    viewModel.observeWhatsAppConnectionStatusOnFirebase(context, true)
                }

                2 -> {
                    viewModel.observeFacebookMessengerConnectionStateOnFirebase(true)
                }

                3 -> {
                    viewModel.observeGoogleMessagesConnectionStateOnFirebase(context, true)
                }
            }
        }
        // The web client's sync requests: on Wi-Fi each one runs the offer, the answer and the data channel.
        viewModel.viewModelScope.launch { observeWebMobileSyncStatus(viewModel, context) }
        // Emitted after the loop and the launches, whatever the providers' statuses are.
        viewModel.facebookConnectedState.emit(true)
    }
}
