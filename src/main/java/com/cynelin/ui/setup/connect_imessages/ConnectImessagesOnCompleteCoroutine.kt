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
            ConnectImessagesEvent.ToggleCancelButtonEnabled(
                true
            )
        )
    }
    previousJob?.cancel()
    previousJob = viewModelScope.launch(block = DisconnectTimeoutFlow(this, null))

    // Suspends until the collector cancels the scope's job on a final state.
    connectionRepo.observeConnectionState().collect(OnCompleteStateCollector(appContext, this, scope))
}
