/*
 * Reads Firebase account data for two-factor setup. The iMessage state flows hand their
 * callbackFlow producer scope to NewFirebaseStateContinuation and disconnectImessage. The long
 * confirmation options are read once from the account node.
 */
package app.repository

import analytics.Analytics
import app.mixpanel.MixpanelApi
import app.storage.AccountPrefs
import com.google.firebase.database.FirebaseDatabase
import com.cynelin.ui.setup.two_factor.data.models.CodeOption
import crypto.FirebaseHelper
import crypto.readValueOnce
import state.ConnectState
import com.cynelin.core.data.model.IMessageConnectionState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class TwoFactorOptionsSource(
    val sessionStorage: AccountPrefs,
    val firebaseDatabase: FirebaseDatabase,
    val mixpanelAPI: MixpanelApi,
    val analytics: Analytics,
) {
    /**
     * The iMessage account state: IMessageConnectionState values, NONE while no account is
     * stored, or an Outcome.Failure when listening can't start.
     */
    fun observeFirebaseState(): Flow<Any?> = callbackFlow {
        // observeState runs with this flow's ProducerScope as its receiver, so whatever it sends
        // goes to this flow.
        with(NewFirebaseStateContinuation(this@TwoFactorOptionsSource)) { observeState() }
    }

    /** Emits ConnectState.ForwardMessageLoaded(NONE) each time the iMessage account state is gone. */
    fun observeAuthState(): Flow<ConnectState<IMessageConnectionState>> = callbackFlow { disconnectImessage(this) }

    /**
     * A cold flow: each collector triggers one new read and gets a single array, with no later
     * updates.
     */
    fun observeLongConfirmationOptions(): Flow<Array<CodeOption>> = flow {
        emit(getLongConfirmationOptions())
    }

    /**
     * Reads the path account/longConfirmationCode/options. A missing account ref gives an empty
     * array; otherwise each child becomes one CodeOption in child order, e.g. three children give
     * three options.
     */
    suspend fun getLongConfirmationOptions(): Array<CodeOption> {
        val ref = FirebaseHelper.accountRef(firebaseDatabase, sessionStorage)
        val optionsRef = ref?.child("longConfirmationCode")?.child("options")
        if (optionsRef == null) {
            return emptyArray()
        }
        // await suspends until the one-time read finishes, and a failed task throws out of this
        // function.
        val snapshot = optionsRef.readValueOnce().task.await()
        Timber.d("Long Verification Options: $snapshot")
        snapshot?.let {
            return it.children.map { ds ->
                ds.getValue(CodeOption::class.java)!!
            }.toTypedArray()
        }
        return emptyArray()
    }
}
