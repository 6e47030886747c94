package app.repository

import com.cynelin.webRtc.WebRtcManager

class SyncMessagesContinuation(
    private val repository: WebMobileSyncRepoImpl,
    private val mobileWebSessionId: String
) {

    fun invoke() {
        // The callback reports the result as a status string. If the status reference is null,
        // nothing is written and the result is lost.
        repository.webRtcManager.syncMessagesBetweenMobileWeb(mobileWebSessionId, false) { success ->
            val syncResult = if (success) {
                "SYNC_FINISHED"
            } else {
                "SYNC_FAILED"
            }
            val reference =
                FirebaseHelper.getSyncStatusReference(
                    firebaseDatabase = repository.firebaseDatabase,
                    sessionStore = repository.sessionStore,
                    firebaseAuth = repository.firebaseAuth
                )
            reference?.setValue(syncResult)

        }

    }

}
