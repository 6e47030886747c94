/*
 * Watches the auth-state flow until a loaded forward message arrives. It then resets the stored
 * connection and copies slot 1's status into the view model's state flow. The private collector
 * ignores every other state, so observation lasts until that emission, the end of the flow, or
 * cancellation of the given scope's job, which the collector triggers itself after handling the
 * emission. Completion is logged, whether normal or with an exception.
 */
package app.connect.thirdparty

import app.prefs.resetConnection
import state.ConnectState
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import timber.log.Timber

class ObserveIMessageStateCoroutine(
    private val scope: CoroutineScope,

    private val viewModel: ConnectThirdPartyAppsViewModel
) {
    suspend operator fun invoke() {
            viewModel.thirdPartyAuth.observeAuthState()
                .onCompletion { exception ->
                    Timber.d("WhatsApp viewModel Coroutine is finished.. Connection Exception: $exception, message: ${exception?.message}")

                }
                .collect(IMessageStateCollector(viewModel,scope))
    }

    private class IMessageStateCollector(
        private val viewModel: ConnectThirdPartyAppsViewModel,
        private val scope: CoroutineScope
    ) : FlowCollector<ConnectState<*>> {
        override suspend fun emit(value: ConnectState<*>) {
            println("WhatsApp viewModel Firebase state: $value ")
            when (value) {
                is ConnectState.ForwardMessageLoaded<*> -> {
                    viewModel.sharedPrefs.resetConnection(viewModel.sessionStorage)

                    // Slot 1 is read after resetConnection, so the UI state shows the value left
                    // by the reset.
                    viewModel.stateFlow.update { it.copy(iMessageConnectionStatus = viewModel.sharedPrefs.getConnectionStatus(1)) }
                    scope.coroutineContext.job.cancel(null)
                }

                else -> {
                }

            }
        }
    }

}
