/*
 * Launches a coroutine in the view model's scope that mirrors the messaging connection state into
 * the connection status store and analytics. If no user record exists for the session, the stored
 * status is reset and no observation starts.
 */
package app.navigation

import analytics.AnalyticsEvent
import androidx.lifecycle.viewModelScope
import app.storage.ConnectionStatus
import app.storage.resetConnectionStatus
import com.cynelin.MainActivityViewModel
import com.cynelin.core.data.model.IMessageConnectionState
import crypto.findUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun MainActivityViewModel.observeIMessageConnectionStatusOnFirebase() =
    viewModelScope.launch {
        // The user lookup runs first, so an unknown user never starts the long-lived collection.
        if (firebaseDatabase.findUser(session) == null) {
            connectionStatusStore.resetConnectionStatus(session)
        } else {
            withContext(Dispatchers.IO) {
                // Failed results give null from getOrNull and are skipped without any tracking.
                messagingRepository.observeConnectionState().collect { result ->
                    result.getOrNull()?.let { state ->
                        if (state == IMessageConnectionState.SIGNED_IN) {
                            // Only a signed-in state writes slot 1 as activated; other states just
                            // track a false event and leave the stored status unchanged.
                            connectionStatusStore.setConnectionStatus(1, ConnectionStatus.ACTIVATED)
                            analytics.track(AnalyticsEvent.ConnectionChanged(1, true))
                        } else {
                            analytics.track(AnalyticsEvent.ConnectionChanged(1, false))
                        }
                    }
                }
            }
        }
    }
