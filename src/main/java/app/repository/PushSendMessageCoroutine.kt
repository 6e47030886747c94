package app.repository

import com.cynelin.core.network.IMessageSendBody
import dk.FirebaseHelper
import crypto.RsaLongMessageEncryption
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Encrypts the text and writes the payload under the sender account, keyed by contactId.
 */
class PushSendMessageCoroutine(
    private val repository: MessageRepo,
    private val payload: IMessageSendBody,
    private val contactId: String,
) {
    /**
     * Returns the new entry's key, or null when an account is missing or any step throws.
     */
    suspend fun run(): String? {
        try {
            val userAccountId = repository.sessionStore
            val receiverAccount =
                FirebaseHelper
                    .getAccountRef(repository.firebaseDatabase, userAccountId)
                    ?: run {
                        Timber.a
                            .g("acmechat_firebase", "can't send the message due to null account ref: $userAccountId.accountId")
                        return null
                    }

            val senderAccount = FirebaseHelper.findAccountRef(repository.firebaseDatabase, userAccountId)
            if (senderAccount == null) {
                return null
            }
            var userData: he.c_2? = null

            ba.d_2.y1(5000L) {
                receiverAccount.e().await()?.let { value -> userData = value }
            }

            // Empty text is written as "" without encryption.
            var encryptedBody: String? = ""
            if (payload.text.isNotEmpty()) {
                val publicKey = userData?.a("publicKey")?.e()
                encryptedBody =
                    withContext(zo.p0_2.c) {
                        RsaLongMessageEncryption(
                            payload.text,
                            repository.encryptionHelper,
                            publicKey.toString(),
                        ).run()
                    }
            }

            val payloadReference = senderAccount.m(contactId)
            // Only the copy carrying the ciphertext is written, so the plaintext text is not
            // pushed.
            payloadReference.p(payload.copy(text = encryptedBody!!))
            return payloadReference.n()
        } catch (e: Exception) {
            Timber.a.b("Error before pushing message: ${e.localizedMessage} ")
            return null
        }
    }
}
