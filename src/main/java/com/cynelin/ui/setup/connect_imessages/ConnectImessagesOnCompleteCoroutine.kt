package com.cynelin.ui.setup.connect_imessages

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.imessage.DisconnectTimeoutFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun ConnectImessagesViewModel.onComplete(
    appContext: Context,
    scope: CoroutineScope
) {
    pollJob?.cancel()
    // Cancel first so repeated calls leave only one 30-second timer that re-enables the cancel
    // button.
    pollJob = viewModelScope.launch {
        delay(30_000L)
        sendUiEvent(
            ConnectImessagesEvent.ToggleEnableStatusOfCancelButton(
                true
            )
        )
    }
    previousJob?.cancel()
    previousJob = viewModelScope.launch(block = DisconnectTimeoutFlow(this, null))

    // Suspends until the collector cancels the scope's job on a final state.
    connectionRepo.observeConnectionState().collect(OnCompleteStateCollector(appContext, this, scope))
}

/**
 * Follows the bridge after the credentials were accepted (onComplete). The collection ends by
 * cancelling the launched coroutine's own scope once a final state is handled.
 */
class ConnectImessagesOnCompleteCoroutine(
    private val appContext: Context,
    private val viewModel: ConnectImessagesViewModel,
    @Suppress("unused") private val callerScope: CoroutineScope
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.onComplete(appContext, scope)
    }
}
