/*
 * Connects an iMessage account for one Apple ID and code, and reports each outcome as a
 * ConnectState sent through a FlowCollector. It first makes sure a Firebase session exists and
 * finds an account reference. If sign-in is not confirmed, it registers through the messaging API;
 * if the user is signed in but has no account reference, it takes the first key of the user's
 * accounts map. It then reads the account's state: listed busy or error states wait on the
 * repository's account-state stream, any other existing snapshot forwards the message at once, and
 * a missing snapshot emits an error.
 */
package app.repository

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.cynelin.R
import com.cynelin.core.data.model.IMessageConnectionState
import com.cynelin.core.network.ConnectiMessagesRequestBody
import state.ConnectState
import crypto.FirebaseHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/**
 * The appleId and code are fixed per instance and are passed to register, forwardMessage and
 * disconnectUser.
 */
class ConnectIMessageLambda(private val repository: ThirdPartyChatAppsConnectionRepo, private val appleId: String, private val code: String) {

    /**
     * Results reach the caller only through callback.emit, never as a return value; the
     * direct-forward and missing-snapshot paths each emit once and return.
     */
    suspend operator fun invoke(callback: FlowCollector<ConnectState<String>>) {

        try {

            val rootRef = repository.firebaseDatabase
            val prefs = repository.sessionStorage
            val auth = repository.firebaseAuth

            // Which branch below supplies the account depends on this result, and accountRef may
            // still be null at this point.
            val isLoggedIn = FirebaseHelper.ensureSignedIn(rootRef, prefs, auth)

            var accountRef: DatabaseReference? =  FirebaseHelper.accountRef(rootRef, prefs)

            Timber.d("Connection: current account = $accountRef")

            if (!isLoggedIn) {
                val fireBaseUser = auth.currentUser

                //Get firebase token from FirebaseAuth
                var token: String? = null
                fireBaseUser?.let {
                    // With forceRefresh false a cached token is returned unless it has expired; if
                    // currentUser is null the token stays null and register is still called with
                    // it.
                    token = fireBaseUser.getIdToken(false).await().token
                }
                Timber.d("trying to connect imessage: $appleId, $token")
                val registerUserAPI = repository.messagingApi
                val response =  registerUserAPI.register(ConnectiMessagesRequestBody(appleId, token))

                // The ID is stored in prefs before accountRef is rebuilt, so the new reference is
                // built from the updated prefs.
                prefs.accountId = response.accountID
                accountRef = FirebaseHelper.accountRef(rootRef, prefs)

                Timber.d("Connection: assigned account = $accountRef")
            } else if(accountRef == null) {

                // The user node is read once. An empty accounts map also fails here, because
                // first() throws; for {a1: true, a2: true} the key taken is whichever comes first
                // in the map's iteration order.
                val user = FirebaseHelper.userRef(rootRef, prefs, auth)
                val user1 = user?.get()?.await()

                // Throws when the user or its accounts are missing; handled by the catch below
                val childSnapshot = (user1?.child("accounts")?.value as Map<String,Boolean>).keys.first()

                prefs.accountId = childSnapshot
                accountRef = FirebaseHelper.accountRef(rootRef, prefs)

                Timber.d("Firebase user id is: 33 $childSnapshot")

            }

            // A null accountRef gives a null snapshot, which leads to the error emitted in the
            // else branch.
            val snapshot: DataSnapshot? = accountRef?.get()?.await()

            Timber.d("Connection: snapshot = $snapshot")
            Timber.d("Connection: snapshot... 11 value is = ${snapshot?.child("state")}")
            Timber.d("Connection: snapshot... 22 value is = ${snapshot?.child("state")?.value}")

            // A match on any listed state, or on CREDENTIALS_REQUIRED while a willBeRemoved child
            // exists, sends control to the stream wait below instead of forwarding directly.
            if (snapshot?.child("state")?.value == IMessageConnectionState.BUSY.state_code ||
                snapshot?.child("state")?.value == IMessageConnectionState.LONG_VERIFICATION_CODE_UNEXPECTED_ERROR.state_code ||
                snapshot?.child("state")?.value == IMessageConnectionState.SHORT_VERIFICATION_CODE_UNEXPECTED_ERROR.state_code ||
                snapshot?.child("state")?.value == IMessageConnectionState.SING_IN_ERROR.state_code ||
                snapshot?.child("state")?.value == IMessageConnectionState.STATE_ADDRESS_UNVERIFIED.state_code ||
                snapshot?.child("state")?.value == IMessageConnectionState.STATE_RESTARTING.state_code ||
                snapshot?.child("state")?.value == IMessageConnectionState.STATE_APPLEID_LOCKED.state_code ||
                snapshot?.child("state")?.value == IMessageConnectionState.ERROR_DURING_ACTIVATION.state_code ||
                (snapshot?.child("willBeRemoved")?.exists() == true && snapshot?.child("state")?.value == IMessageConnectionState.CREDENTIALS_REQUIRED.state_code)) {
                Timber.d("Connect imessage.. 11 will it enter here")
                // Every matched state requests a reconnect except the willBeRemoved
                // CREDENTIALS_REQUIRED case, which only waits on the stream.
                if (snapshot?.child("state")?.value != IMessageConnectionState.CREDENTIALS_REQUIRED.state_code)
                    repository.reconnect()
            } else {
                if(snapshot != null) {
                    Timber.d("Connect imessage.. 22 will it enter here")

                    // The !! holds here, because a non-null snapshot can only come from a non-null
                    // accountRef.
                    callback.emit(repository.forwardMessage(accountRef!!, appleId, code))
                    return

                } else {
                    Timber.e(("Failed to get the user by his accountID (no mlUser)"))
                    callback.emit(ConnectState.Error("Failed to register. There is no user with this appleid account."))
                    return
                }
            }

            // Stream failures are logged and reported through callback, and collection ends. The stream
            // ends after its first state, which removes its listener.
            repository.accountStates()
                .catch { exception ->

                    Timber.d("Coroutine is finished.. Connection Exception: $exception, message: ${exception.message}")
                    // The string resource is used only when the exception has no message.
                    callback.emit(ConnectState.Error(exception.message ?: repository.context.getString(R.string.err_occurred_connecting_imessage)))

                }
                .collect { connectionState ->
                    println("Firebase state: $connectionState ")

                    // States other than ForwardMessageLoaded are ignored without emitting
                    // anything.
                    if (connectionState is ConnectState.ForwardMessageLoaded) {

                        // The user is disconnected, then the message forwarded, in that order.
                        Timber.d("First disconnect user: $appleId, $code")

                        // The reference returned by disconnectUser replaces accountRef and is the
                        // one forwardMessage receives.
                        val disconnectedUser = repository.disconnectUser(appleId, code)
                        accountRef = disconnectedUser
                        if (accountRef == null) {
                            // return@collect ends only this lambda call, after the error has been
                            // emitted.
                            callback.emit(ConnectState.Error("Failed to assign mlUser"))
                            return@collect
                        }

                        // If forwardMessage returns another ConnectState, the cast throws; catch
                        // above handles only upstream failures, so this exception reaches the
                        // outer catch.
                        val forwardMessageLoaded =
                            repository.forwardMessage(
                                accountRef!!, appleId, code
                            ) as ConnectState.ForwardMessageLoaded<String>

                        callback.emit(forwardMessageLoaded)
                    }
                }

        } catch (ex: Exception) {

            Timber.e("Error is: ${ex.message}")

            val context = repository.context

            // Same fallback as the stream's catch: the exception message, or the generic
            // connection-error string when that is null.
            callback.emit(ConnectState.Error(ex.message ?: context.getString(R.string.err_occurred_connecting_imessage)))
        }
    }
}
