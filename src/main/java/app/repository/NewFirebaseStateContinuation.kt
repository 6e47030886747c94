/*
 * Streams the account's connection state into a producer channel. An empty account id sends NONE
 * once and attaches no listener. Otherwise a listener on the account's state node parses each
 * string value and sends known states, and it logs unknown ones. An exception while attaching
 * sends a failure outcome. awaitClose keeps the producer open until the collector cancels, and
 * then removes the listener.
 */
package app.repository

import crypto.FirebaseHelper
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.cynelin.core.data.model.IMessageConnectionState
import state.ConnectState
import com.cynelin.core.data.model.Outcome
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import timber.log.Timber

internal class NewFirebaseStateContinuation(
    private val owner: TwoFactorOptionsSource
) {
    suspend fun ProducerScope<Any?>.observeState() {
        val currentAccountState = FirebaseHelper.accountRef(owner.firebaseDatabase, owner.sessionStorage)
            ?.child("state")
        val accountStateListener = object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                Timber.d("Connection it is cancelled: $error, message: ${error.message} , details: ${error.details}")
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                Timber.d("Snapshot is $snapshot")
                if (snapshot.value == null) Timber.d("state is null")
                // A missing node gives a null value, which reaches from() as null; only a non-null
                // result is sent.
                val state = IMessageConnectionState.from(snapshot.value as String?)
                if (state != null) {
                    Timber.d(
                        "Response is: $state, unwrap: $state, success: ${
                            Outcome.Success(state)
                        }"
                    )
                    // trySend never suspends the database callback; if the channel cannot take the
                    // state, that update is dropped.
                    trySend(state)
                } else {
                    Timber.w("Unknown state ($snapshot)")
                }
            }
        }

        try {
            // With no account id there is no node to watch, so one NONE is the whole stream until
            // close.
            if (owner.sessionStorage.accountId.isEmpty()) trySend(IMessageConnectionState.NONE)
            else {
                currentAccountState?.addValueEventListener(accountStateListener)
            }
        } catch (e: Exception) {
            Timber.d("New exception is: $e, currentAccountState: $currentAccountState")
            trySend(Outcome.Failure(ConnectState.Error<Any>("error")))
        }
        // Without awaitClose the producer would finish at once and the listener would stay
        // attached.
        awaitClose {
            Timber.d(
                "Remove listener: $accountStateListener, currentAccountState: $currentAccountState"
            )
            currentAccountState?.removeEventListener(accountStateListener)
        }
    }
}
