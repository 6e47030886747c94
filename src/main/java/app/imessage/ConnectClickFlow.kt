/*
 * Runs the connect step for an Apple ID. The screen goes to loading, then the repository's connect
 * flow is collected. A "Success" result resets the attempt count, stores the activation status and
 * launches the completion coroutine on the view model's scope. Any other result is retried or
 * shown as an error.
 */
package app.imessage

import android.content.Context
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsEvent
import app.storage.ConnectionStatus
import state.ConnectState
import com.cynelin.ui.setup.connect_imessages.ConnectImessagesOnCompleteCoroutine
import com.cynelin.ui.setup.connect_imessages.ConnectImessagesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

suspend fun connectClickFlow(

    coroutineScope: CoroutineScope,
    viewModel : ConnectImessagesViewModel,
    appleId: String,
    password: String,
    context: Context

){
    // Loading is set before collection starts, so the screen changes before any result arrives.
    viewModel.stateFlow.update { ConnectState.ForwardMessageLoading(null) }
    Timber.d("Connection clicked.")

    // Exceptions are logged, end collection and move the state to Error.
    val flow = viewModel.connectionRepo.connectIMessage(appleId, password).catch { ex->
        Timber.d("Coroutine is completed")
        viewModel.cancelButtonEnabled.value = true
        viewModel.stateFlow.update { ConnectState.Error(ex.message) }
    }

    flow.collect {
        // The email is stored for every result received, whether it succeeds or fails.
        viewModel.sharedPreferences.setStringPref("iMessageEmail", appleId)
        val result = it?.value()

        Timber.d("Connection status is: $result")

        // Identity comparison, as in the compiled code
        if(result === "Success"){
            viewModel.attemptCount = 0
                viewModel.sharedPreferences.setConnectionStatus(1, ConnectionStatus.INITIATED_ACTIVATION)
                viewModel.viewModelScope.launch(block = ConnectImessagesOnCompleteCoroutine(context, viewModel, coroutineScope))
        } else {


                // Example: with attemptCount at 3 this block is skipped, so even a "failed to
                // connect to" message falls through to the error below.
                if(viewModel.attemptCount < 3) {


                    val helloResult = it?.value()
                    var firstConnectionAttempt =
                        (helloResult?.contains("failed to connect to") == true)

                        if (firstConnectionAttempt) {
                            viewModel.analyticsTracker.track(AnalyticsEvent.ConnectionStep(1, 2, null))
                            viewModel.submitAppleCredentials(context, appleId, password)
                            // Ending this emission here keeps the state from becoming Error while
                            // the credentials are sent again.
                            return@collect

                        }
                }



                    // This is reached for each result that is not "Success" and was not resent
                    // above. It re-enables cancel, tracks the message and shows it as an Error
                    // state.
                    viewModel.cancelButtonEnabled.value = true
                    viewModel.analyticsTracker.track(AnalyticsEvent.ConnectionStep(1, 1, it?.value()))
                    viewModel.stateFlow.update { ConnectState.Error(it?.value()) }
            }
    }
}

/** What a connection result says: its data ("Success"), else its error message. */
private fun ConnectState<String>.value(): String? = data ?: message
