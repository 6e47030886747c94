/*
 * Starts a message sync for a mobile-web session and, when the sync reports back, writes
 * SYNC_FINISHED or SYNC_FAILED to the user's webSync/status node; if the user reference is null,
 * nothing is written.
 */
package app.repository

import crypto.FirebaseHelper

class SyncMessagesContinuation(
    private val repository: ConnectionDependencies,
    private val mobileWebSessionId: String
) {

    fun invoke() {
        repository.webRtcManager.syncMessagesBetweenMobileWeb(mobileWebSessionId, false) { success ->
            val syncResult = if (success) {
                "SYNC_FINISHED"
            } else {
                "SYNC_FAILED"
            }
            val reference =
                FirebaseHelper.userRef(
                    repository.firebaseDatabase,
                    repository.sessionStore,
                    repository.firebaseAuth
                )?.child("webSync")?.child("status")
            reference?.setValue(syncResult)

        }

    }

}
