/*
 * Runs as an Android service that leaves its lifecycle work to AuthorizationRepo and adds only
 * debug log lines when it is started and destroyed.
 */
package app.notify

import android.content.Intent
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber

class FacebookMessengerService : AuthorizationRepo() {

    init {
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    override fun onBind(
        intent: Intent,
    ): IBinder? {
        super.onBind(intent)
        // Returning null after the parent's onBind means no client can bind, whatever the parent
        // returned, so the service is reachable only through start commands.
        return null
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        Timber.d("FacebookMessengerService: DESTROYED")
        super.onDestroy()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        Timber.d("FacebookMessengerService: STARTED")
        return super.onStartCommand(intent, flags, startId)
    }
}
