// Stand-in for com.google.firebase:firebase-messaging (Cloud Messaging), which the registries don't
// serve. No push service runs here: the token is made once per app install and kept in its prefs;
// a push reaches the app's FirebaseMessagingService as the intent the service is started with
// (action com.google.android.c2dm.intent.RECEIVE, the data as string extras; NEW_TOKEN with "token").
package com.google.firebase.messaging

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FirebaseMessaging private constructor(private val context: Context) {

    val token: Task<String>
        get() = synchronized(this) {
            val prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
            val stored = prefs.getString("token", null)
            Tasks.forResult(stored ?: newToken().also { prefs.edit().putString("token", it).apply() })
        }

    private fun newToken(): String {
        val bytes = ByteArray(96)
        SecureRandom().nextBytes(bytes)
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseMessaging = FirebaseApp.getInstance().let { app ->
            app.component(FirebaseMessaging::class.java) { FirebaseMessaging(app.applicationContext) }
        }
    }
}

/** The app's push handler: each start intent is handled in turn on a background thread, as Firebase does. */
abstract class FirebaseMessagingService : Service() {

    private var executor: ExecutorService? = null

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val worker = executor ?: Executors.newSingleThreadExecutor().also { executor = it }
        worker.execute {
            try {
                when (intent?.action) {
                    ACTION_RECEIVE -> onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
                    ACTION_NEW_TOKEN -> intent.getStringExtra("token")?.let { onNewToken(it) }
                }
            } finally {
                stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        executor?.shutdown()
        super.onDestroy()
    }

    companion object {
        const val ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE"
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
    }
}

class RemoteMessage(private val bundle: Bundle) {

    /** The message's data: its string extras, less the ones the transport adds. */
    val data: Map<String, String>
        get() = bundle.keySet()
            .filterNot { it.startsWith("google.") || it.startsWith("gcm.") || it in TRANSPORT_KEYS }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    private companion object {
        val TRANSPORT_KEYS = setOf("from", "message_type", "collapse_key")
    }
}
