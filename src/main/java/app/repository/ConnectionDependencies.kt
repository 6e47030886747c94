package app.repository

import android.content.Context
import app.storage.AccountPrefs
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.cynelin.webRtc.WebMobileSyncStatus
import com.cynelin.webRtc.WebRtcManager
import crypto.FirebaseHelper
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Shared services for connection work; context is only a constructor parameter and is not kept as
 * a property.
 */
class ConnectionDependencies(
    val webRtcManager: WebRtcManager,
    val firebaseDatabase: FirebaseDatabase,
    val firebaseAuth: FirebaseAuth,
    val sessionStore: AccountPrefs,
    context: Context,
    val dispatcher: CoroutineDispatcher
) {
    /** Starts syncing messages with the web client of the given session over WebRTC. */
    fun startNewConnection(mobileWebSessionId: String) = SyncMessagesContinuation(this, mobileWebSessionId).invoke()

    /** Writes the phone's side of the web sync state for the web client. */
    fun updateWebMobileSyncStatus(status: WebMobileSyncStatus) {
        FirebaseHelper.userRef(firebaseDatabase, sessionStore, firebaseAuth)?.child("webSync")?.child("status")?.setValue(status.name)
    }
}
