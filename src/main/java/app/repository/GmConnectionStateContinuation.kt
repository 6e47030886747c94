package app.repository

import quanoto.PairingState
import firebase.FirebaseHelper
import kotlinx.coroutines.tasks.await

class GmConnectionStateContinuation(
    private val repository: ThirdPartyChatAppsConnectionRepo,
    private val request: PairingState
) {
    /**
     * Writes the pairing code and awaits the write; nothing happens when there is no reference.
     */
    suspend fun run() = FirebaseHelper.getConnectionRef(repository.database, repository.session, repository.firebaseAuth)?.setValue(request.code)?.await()
}
