/*
 * Feeds pairing-state results from a flow into GoogleMessagesViewModel: each successful non-null
 * state is copied into the model's connectionState, and a failure resets it to UNKNOWN. Reaching
 * CONNECTED also writes the activated status, the service-connected flag and the notification
 * status for id 4 and GOOGLE_MESSAGES through the model's storage and repository.
 */
package com.cynelin.ui.setup.connect_google_messages

import quanoto.PairingState
import kotlinx.coroutines.flow.FlowCollector
import app.storage.ChatApp
import app.storage.ConnectionStatus
import timber.log.Timber

class GoogleMessagesStateCollector(private val model: GoogleMessagesViewModel) :FlowCollector<Result<PairingState>>{
    override suspend fun emit(value: Result<PairingState>) {
        if (value.isSuccess) {
            val newState = value.getOrNull()
            // A success holding null changes nothing, not even the log line.
            if (newState != null) {
                model.connectionState.value = newState
                if(newState == PairingState.CONNECTED) {
                    val sharedPrefsStorage = model.sharedPrefsStorage
                    sharedPrefsStorage.setConnectionStatus(4, ConnectionStatus.ACTIVATED)
                    model.connectionRepo.setServiceConnected(4, true)
                    sharedPrefsStorage.setNotificationStatus(ChatApp.GOOGLE_MESSAGES, 1)
                }
                Timber.d("currentConnectionStateFromFirebase: ${newState.code}")
            }
        } else if (value.isFailure) {
            model.connectionState.value = PairingState.UNKNOWN
        }
    }
}
