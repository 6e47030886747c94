/*
 * Starts an iMessage disconnect through the repository, records the connection status as
 * INITIATED_DISCONNECTION, then listens to the auth-state flow. When that flow reports
 * ForwardMessageLoaded, it clears the stored connection and pushes the UI back to a
 * credentials-required, disconnected failure state. The view model supplies every dependency and
 * receives all the resulting state.
 */
package com.cynelin.ui.setup.two_factor

import com.cynelin.core.data.model.IMessageConnectionState
import state.ConnectState
import app.storage.ConnectionStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.prefs.resetConnection
import app.connect.thirdparty.disconnectIMessage
import timber.log.Timber

class DisconnectFromImessageCoroutine(private val viewModel: TwoFactorAuthenticationViewModel) {
    suspend operator fun invoke() {
        // The disconnect request is sent before the status is recorded and before listening
        // starts, so any state change it causes can be seen by the collector below.
        viewModel.verificationRepository.disconnectIMessage()
        viewModel.sharedPreferences.setConnectionStatus(1, ConnectionStatus.INITIATED_DISCONNECTION)
        // collect suspends invoke until the auth-state flow finishes. onCompletion receives null
        // on normal completion and the exception otherwise, and only logs it.
        viewModel.iMessageApi.observeAuthState().onCompletion {
            Timber.d("Coroutine is finished.. Connection Exception: $it, message: ${it?.message}")
        }.collect {
            Timber.d("DISCONNECT IMESSAGE.. TWO FACTORY.. 11 Firebase state: $it ")
            // Other emitted states are only logged. Each ForwardMessageLoaded emission repeats the
            // reset and the UI updates.
            if (it is ConnectState.ForwardMessageLoaded) {
                viewModel.sharedPreferences.resetConnection(viewModel.sessionStorage)
                // The stored connection is reset on the collecting coroutine, and only the view
                // model state and the UI event are switched to the main dispatcher.
                withContext(Dispatchers.Main) {
                    viewModel.connectionState.value = IMessageConnectionState.CREDENTIALS_REQUIRED
                    viewModel.stateFlow.update { ConnectState.Disconnected(null) }
                    viewModel.sendUiEvent(TwoFactorEvent.Failure)
                }
            }
        }
    }
}
