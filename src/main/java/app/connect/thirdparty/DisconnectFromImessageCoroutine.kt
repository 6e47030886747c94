/*
 * Requests an iMessage disconnection, marks connection slot 1 as disconnection-initiated, then
 * watches the auth-state flow for a final state. A private collector handles each emitted state. A
 * loaded forward message resets the stored connection, and a Connected state marks slot 1 as
 * activated. Both cases publish ForwardMessageLoaded(null) to whatsAppState on the main dispatcher
 * and then cancel the given scope's job. All other states are ignored, so collection goes on until
 * one of these two states arrives or the scope ends.
 */
package app.connect.thirdparty

import app.prefs.resetConnection
import state.ConnectState
import app.storage.ConnectionStatus
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import timber.log.Timber

class DisconnectFromImessageCoroutine(
    private val scope: CoroutineScope,
    private val viewModel: ConnectThirdPartyAppsViewModel,
) {

    suspend operator fun invoke() {

            viewModel.connectionRepository.disconnectIMessage()
            // The status is written only after the disconnect call returns;
            // ObserveIMessageStateCoroutine reads this same slot 1 into iMessageConnectionStatus.
            viewModel.sharedPrefs.setConnectionStatus(1, ConnectionStatus.INITIATED_DISCONNECTION)

            viewModel.thirdPartyAuth.observeAuthState()
                .onCompletion { exception ->
                    Timber.d("Coroutine is finished.. Connection Exception: $exception, message: ${exception?.message}")

                }
                .collect(DisconnectStateCollector(viewModel,scope))
        }

    private class DisconnectStateCollector(
        private val viewModel: ConnectThirdPartyAppsViewModel,
        private val scope: CoroutineScope,
    ) : FlowCollector<ConnectState<*>> {
        override suspend fun emit(value: ConnectState<*>) {
            println("Firebase state: $value ")
            when (value) {
                is ConnectState.ForwardMessageLoaded<*> -> {
                    viewModel.sharedPrefs.resetConnection(viewModel.sessionStorage)

                    // whatsAppState is written on the main dispatcher because the collector may be
                    // running on a different one.
                    withContext(Dispatchers.Main) {
                        viewModel.whatsAppState.value = ConnectState.ForwardMessageLoaded(null)
                    }

                    // Stop observing once a final state has been handled
                    scope.coroutineContext.job.cancel(null)
                }
                is ConnectState.Connected -> {
                    // A Connected emission marks slot 1 as ACTIVATED instead of resetting the
                    // stored connection.
                    viewModel.sharedPrefs.setConnectionStatus(
                        1,
                        ConnectionStatus.ACTIVATED
                    )

                    withContext(Dispatchers.Main) {
                        viewModel.whatsAppState.value = ConnectState.ForwardMessageLoaded(null)
                    }

                    scope.coroutineContext.job.cancel(null)
                }
                else -> {
                }

            }
        }
    }
}
