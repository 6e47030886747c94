package com.cynelin.webRtc

import androidx.core.content.edit
import app.repository.ThirdPartyChatAppsConnectionRepo
import app.storage.AccountPrefs
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import crypto.FirebaseHelper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * users/<uid>/webSync: the web client writes its connection id ("connectionId") and sets "status";
 * each status is emitted after the connection id is stored, so [getConnectionId] reads the id of
 * the session that asked. Unknown or missing status text is not emitted.
 */
fun ThirdPartyChatAppsConnectionRepo.observeWebMobileSyncStatus(): Flow<Result<WebMobileSyncStatus>> = callbackFlow {
    val node = FirebaseHelper.userRef(firebaseDatabase, sessionStorage, firebaseAuth)?.child("webSync")
    val listener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            snapshot.child("connectionId").getValue(String::class.java)?.let { id ->
                sessionStorage.prefs.edit { putString(CONNECTION_ID, id) }
            }
            val status = snapshot.child("status").getValue(String::class.java)
            WebMobileSyncStatus.values().find { it.name == status }?.let { trySend(Result.success(it)) }
        }

        override fun onCancelled(error: DatabaseError) {
            trySend(Result.failure(error.toException()))
        }
    }
    node?.addValueEventListener(listener)
    awaitClose { node?.removeEventListener(listener) }
}

/** The web client's connection id last read from users/<uid>/webSync, or null. */
fun AccountPrefs.getConnectionId(): String? = prefs.getString(CONNECTION_ID, null)

private const val CONNECTION_ID = "web_connection_id"
