package app.repository

import android.content.Context
import app.storage.AccountPrefs
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.cynelin.webRtc.WebRtcManager
import kotlinx.coroutines.scheduling.b_2

/**
 * Shared services for connection work; context is only a constructor parameter and is not kept as
 * a property.
 */
class ConnectionDependencies(
    val webRtcManager: WebRtcManager,
    val firebaseDatabase: FirebaseDatabase,
    val fa: FirebaseAuth,
    val ss: AccountPrefs,
    context: Context,
    val dispatcher: b_2
)
