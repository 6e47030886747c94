/*
 * When WorkManager runs it, it disconnects the third-party chat connection through the repository,
 * then stores DISCONNECTED in shared preferences with the argument 2, and reports success.
 */
package com.cynelin.i_messaging

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.repository.ThirdPartyChatAppsConnectionRepo
import app.storage.ConnectionStatus
import app.storage.SharedPrefsStorage

class QrCodeExpirationWorker(
    context: Context,
    params: WorkerParameters,
    private val sps: SharedPrefsStorage,
    private val thirdPartyChatAppsConnectionRepo: ThirdPartyChatAppsConnectionRepo
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        thirdPartyChatAppsConnectionRepo.disconnect()
        // Runs only after disconnect() returns; if disconnect throws, the coroutine worker fails
        // and the stored status stays unchanged.
        sps.setConnectionStatus(2, ConnectionStatus.DISCONNECTED)
        return Result.Success()
    }

}
