/*
 * Writes the pairing code to the Google Messages state node and waits for the write; a null
 * reference skips the write.
 */
package app.repository

import quanoto.PairingState
import crypto.FirebaseHelper
import kotlinx.coroutines.tasks.await

class GmConnectionStateContinuation(
    private val repository: ThirdPartyChatAppsConnectionRepo,
    private val request: PairingState
) {
    suspend fun run() = FirebaseHelper.googleMessagesRef(repository.firebaseDatabase, repository.sessionStorage, repository.firebaseAuth)?.child("state")?.setValue(request.code)?.await()
}
