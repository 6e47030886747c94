package app.repository

import app.util.FirebaseHelper

class PushIMessageCodeCoroutine(
    private val connectionRepo: ThirdPartyChatAppsConnectionRepo,
    private val confirmationCode: String,
) {
    /**
     * Writes the code under longConfirmationCode/code; returns null when no confirmation-code
     * reference is available.
     */
    suspend fun execute(): Any? {
        val confirmationCodeRef = FirebaseHelper.getConfirmationCodeRef(
            connectionRepo.firebaseDatabase,
            connectionRepo.accountPrefs
        )
        val longCodeReference =
            confirmationCodeRef?.child("longConfirmationCode")?.child("code")
        longCodeReference?.p(confirmationCode)
        return longCodeReference?.o()
    }
}
