/*
 * Copies the signed-in user's Firebase records into local preferences, in this order: the message
 * date format, then the WhatsApp, Google Messages and iMessage account states. Each app state is
 * turned into a connection status and a notification status. Every read is awaited in turn, so
 * these steps run one after another on the calling coroutine. The producer scope gets only one
 * "Success" state, at the end. Firebase errors and the forced uid propagate as exceptions, so a
 * signed-in user is required.
 */
package app.repository

import app.storage.ChatApp
import app.storage.ConnectionStatus
import state.ConnectState
import com.cynelin.core.data.model.IMessageConnectionState
import crypto.FirebaseHelper
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class EmailLoginStatusCoroutine(
    private val repo: OnboardingRepo,
    private val scope: ProducerScope<ConnectState<String>>,
) {
    suspend fun execute() {
        // Holds ConnectionStatus.DISCONNECTED, which is written whenever a checked app is not
        // active.
        val connectedString = ConnectionStatus.DISCONNECTED
        val connectionActivatedString = ConnectionStatus.ACTIVATED

        val dateFormat = repo.firebaseDatabase.reference.child("users")
            .child(repo.firebaseAuth.currentUser?.uid!!).child("messagesDateFormat")
            .get().await()
        Timber.d("And get date format.. ${dateFormat.value}")

        // Falls back to the MM/dd/yyyy pattern when the user has no stored format, so the
        // preference is always written.
        if (dateFormat.value != null) {
            repo.sharedPrefsStorage.setStringPref("dateTimeFormat", dateFormat.value.toString())
        } else
            repo.sharedPrefsStorage.setStringPref("dateTimeFormat", "MM/dd/yyyy")

        // whatsAppRef may return null, and the safe calls then leave the snapshot null.
        val whatsAppStatusSnapshot = FirebaseHelper.whatsAppRef(
            repo.firebaseDatabase,
            repo.sessionStorage,
            repo.firebaseAuth
        )?.child("state")?.get()?.await()

        Timber.d("WhatsApp status is: $whatsAppStatusSnapshot ,, ${whatsAppStatusSnapshot?.value}")

        // The comparison ignores case, so "activated" or "Activated" both match. A null snapshot
        // or value becomes the string "null" and falls to the else branch.
        if (whatsAppStatusSnapshot?.value.toString().lowercase() == "ACTIVATED".lowercase()) {
            repo.sharedPrefsStorage.setConnectionStatus(
                2, connectionActivatedString
            )

            repo.sharedPrefsStorage.setNotificationStatus(
                ChatApp.WHATS_APP,
                1
            )
        } else {
            repo.sharedPrefsStorage.setConnectionStatus(
                2,
                connectedString
            )

            repo.sharedPrefsStorage.setNotificationStatus(
                ChatApp.WHATS_APP,
                3
            )
        }

        val googleMessagesStatusSnapshot = FirebaseHelper.googleMessagesRef(
            repo.firebaseDatabase,
            repo.sessionStorage, repo.firebaseAuth
        )?.child("state")?.get()?.await()

        Timber.d("googleMessagesStatus status is: $googleMessagesStatusSnapshot ,, ${googleMessagesStatusSnapshot?.value}")

        // Uses the same case-insensitive test against "connected". For example, a stored
        // "Connected" selects the active branch.
        if (googleMessagesStatusSnapshot?.value.toString().lowercase() == "CONNECTEd".lowercase()) {
            repo.sharedPrefsStorage.setConnectionStatus(
                4,
                connectionActivatedString
            )

            repo.sharedPrefsStorage.setNotificationStatus(
                ChatApp.GOOGLE_MESSAGES,
                1
            )
        } else {
            repo.sharedPrefsStorage.setConnectionStatus(
                4,
                connectedString
            )

            repo.sharedPrefsStorage.setNotificationStatus(
                ChatApp.GOOGLE_MESSAGES,
                3
            )
        }

        // The keys of this accounts map are treated as account ids; the first one becomes the
        // session's accountId.
        val mlIds = repo.firebaseDatabase.reference
            .child("users")
            .child(repo.firebaseAuth.currentUser?.uid!!)
            .child("accounts")
            .get().await()
        Timber.d("iMessageMlUser status is: $mlIds ,, ${mlIds.value}")

        // When the user has no accounts node, the iMessage statuses are left as they were and the
        // success state is still sent.
        if (mlIds.value != null) {
            @Suppress("UNCHECKED_CAST")
            val value: Map<String, Boolean> = (mlIds.value as Map<String, Boolean>)
            // Only the first key the map yields is used. The map needs at least one entry, or
            // first() throws.
            val firstId = value.keys.first()
            val correctMlUser = firstId
            repo.sessionStorage.accountId = correctMlUser
            Timber.d("correctMlUser is: $correctMlUser ")
            //Check if iMessage is connected
            val iMessageStatus = repo.firebaseDatabase.reference.child("accounts")
                .child(correctMlUser).child("state").get().await()
            Timber.d("iMessageStatus is: $iMessageStatus")
            // Exact, case-sensitive match with the bridge's signed-in code: any other state,
            // including a missing one, counts as not signed in.
            if (iMessageStatus.value.toString() != IMessageConnectionState.SIGNED_IN.state_code) {
                repo.sharedPrefsStorage.setConnectionStatus(
                    1,
                    connectedString
                )
                repo.sharedPrefsStorage.setNotificationStatus(
                    ChatApp.I_MESSAGE,
                    3
                )
            } else {
                // Runs only for a signed-in account, after accountId has been stored above.
                repo.setupAccountAppleIdReference()

                repo.sharedPrefsStorage.setConnectionStatus(
                    1,
                    connectionActivatedString
                )
                repo.sharedPrefsStorage.setNotificationStatus(
                    ChatApp.I_MESSAGE,
                    1
                )
            }
        }
        // trySend does not suspend. If the channel is already closed, the failed result is
        // ignored.
        scope.trySend(ConnectState.ForwardMessageLoaded("Success"))
    }
}
