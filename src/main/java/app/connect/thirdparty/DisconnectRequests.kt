package app.connect.thirdparty

import app.repository.ThirdPartyChatAppsConnectionRepo
import connectfacebookmessenger.FacebookMessengerRequest
import crypto.FirebaseHelper
import kotlinx.coroutines.tasks.await

/**
 * Asks the iMessage bridge to remove the account: it marks the account willBeRemoved, and the
 * bridge then clears the account's state, which TwoFactorOptionsSource.observeAuthState reports.
 */
suspend fun ThirdPartyChatAppsConnectionRepo.disconnectIMessage() {
    FirebaseHelper.accountRef(firebaseDatabase, sessionStorage)?.child("willBeRemoved")?.setValue(true)?.await()
}

/** Writes request to the Facebook Messenger bridge's state node, e.g. DISCONNECT. */
suspend fun ThirdPartyChatAppsConnectionRepo.disconnect(request: FacebookMessengerRequest) {
    FirebaseHelper.facebookMessengerRef(firebaseDatabase, sessionStorage, firebaseAuth)
        ?.child("state")?.setValue(request.label)?.await()
}
