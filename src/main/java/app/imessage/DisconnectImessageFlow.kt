/*
 * Tears down the iMessage connection, then waits for the connection config's auth state to report
 * ForwardMessageLoaded before clearing the stored connection data. Three flags choose what follows
 * on the main thread: an error toast, a new sign-in with the credentials typed into the view
 * model, or a Disconnected state with an optional cancel toast. resetAndStart is the public entry
 * and always passes handleError as true and showTransitionNotice as false.
 */
package app.imessage

import android.content.Context
import app.storage.ConnectionStatus
import state.ConnectState
import app.prefs.resetConnection
import app.connect.thirdparty.disconnectIMessage
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.cynelin.ui.setup.connect_imessages.ConnectImessagesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.ui.base.UiEvent

private suspend fun disconnectImessageFlow(
    context : Context?,
    viewModel : ConnectImessagesViewModel,
    handleError: Boolean,
    useProvidedCredentials : Boolean,
    showTransitionNotice: Boolean
){
    viewModel.connectionRepo.disconnectIMessage()
    viewModel.sharedPreferences.setConnectionStatus(1, ConnectionStatus.INITIATED_DISCONNECTION)


    // Errors from the auth state flow are only logged. Collection then ends with no reset and no
    // state change.
    val firebaseState = viewModel.connectionConfig.observeAuthState()
        .catch {
            it.let {
                Timber.d("Coroutine is finished.. Connection Exception: $it, message: ${it.message}")
            }
        }
    firebaseState.collect {
        Timber.d("DISCONNECT IMESSAGE.. TWO FACTORY.. 11 Firebase state: $it ")
        if(it is ConnectState.ForwardMessageLoaded) {

            viewModel.sharedPreferences.resetConnection(viewModel.sessionStorage)

            // Toasts, resubmission and state updates run on the main thread. The reset above runs
            // on the collecting coroutine's context.
            withContext(Dispatchers.Main) {

                if (handleError) {
                    viewModel.sendUiEvent(UiEvent.ShowToast("An unexpected error occurred. Please try again."))
                }

                // A retry request with a null context cannot resubmit, so it ends as Disconnected
                // instead.
                if (useProvidedCredentials && context != null) {
                    viewModel.submitAppleCredentials(context, viewModel.appleIdInput.value, viewModel.passwordInput.value)
                } else{
                    if (showTransitionNotice) {
                        viewModel.sendUiEvent(UiEvent.ShowToast("iMessage successfully canceled."))
                    }
                    viewModel.stateFlow.update { ConnectState.Disconnected(null) }
                }

            }

        }
    }

}

/**
 * After the sign-in timed out: the account is dropped and the sign-in starts over with the
 * entered credentials when retry is set (with a context), else the screen shows Disconnected.
 */
fun ConnectImessagesViewModel.resetAndStart(retry: Boolean, context: Context? = null) {
    viewModelScope.launch { disconnectImessageFlow(context, this@resetAndStart, true, retry, false) }
}
