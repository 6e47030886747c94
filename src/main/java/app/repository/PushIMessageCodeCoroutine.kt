/*
 * Writes a confirmation code to longConfirmationCode/code under the current account's Firebase
 * node and awaits the write. Returns null when the account reference cannot be built.
 */
package app.repository

import crypto.FirebaseHelper
import kotlinx.coroutines.tasks.await

class PushIMessageCodeCoroutine(
    private val connectionRepo: ThirdPartyChatAppsConnectionRepo,
    private val confirmationCode: String,
) {
    suspend fun execute(): Any? {
        val confirmationCodeRef = FirebaseHelper.accountRef(
            connectionRepo.firebaseDatabase,
            connectionRepo.sessionStorage
        )
        val longCodeReference =
            confirmationCodeRef?.child("longConfirmationCode")?.child("code")
        return longCodeReference?.setValue(confirmationCode)?.await()
    }
}
