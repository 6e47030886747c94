/*
 * Writes state.code to the Google Messages "state" node, suspending until the write finishes; a
 * null reference skips the write and returns null.
 */
package app.repository

import crypto.FirebaseHelper
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await
import quanoto.PairingState

internal suspend fun ThirdPartyChatAppsConnectionRepo.setGoogleMessagesConnectionState(state: PairingState): Void? = coroutineScope {

  FirebaseHelper.googleMessagesRef(firebaseDatabase, sessionStorage, firebaseAuth)?.child("state")?.setValue(state.code)?.await()
}
