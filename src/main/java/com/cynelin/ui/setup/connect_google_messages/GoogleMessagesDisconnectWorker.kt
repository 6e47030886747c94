/*
 * A background job that marks the Google Messages pairing as disconnected: doWork sets the
 * repository's pairing state to DISCONNECTED, then stores the disconnected status for id 4 in
 * shared preferences, and reports success without checking either call's outcome.
 */
package com.cynelin.ui.setup.connect_google_messages

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import quanoto.PairingState
import app.repository.ThirdPartyChatAppsConnectionRepo
import app.storage.ConnectionStatus
import app.storage.SharedPrefsStorage
import timber.log.Timber

class GoogleMessagesDisconnectWorker(
    context: Context,
    params: WorkerParameters,
    private val sps: SharedPrefsStorage,
    private val thirdPartyChatAppsConnectionRepo: ThirdPartyChatAppsConnectionRepo,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        Timber.d("Connect RCS.. cancel worker")
        thirdPartyChatAppsConnectionRepo.updateConnectionState(PairingState.DISCONNECTED)
        sps.setConnectionStatus(4, ConnectionStatus.DISCONNECTED)
        return Result.success()
    }
}
