/*
 * Encrypts an outgoing message and writes it to the Firebase Realtime Database, returning the key
 * it was written under. It resolves an account reference from the session store and reads that
 * account's snapshot for a "publicKey". It then encrypts any text off the main thread and stores
 * the payload under "sendMessages/<contactId>". Every failure path, including any thrown
 * exception, returns null instead of a key.
 */
package app.repository

import com.cynelin.core.network.IMessageSendBody
import crypto.FirebaseHelper
import crypto.RsaLongMessageEncryption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.withContext
import timber.log.Timber

class PushSendMessageCoroutine(
    private val repository: MessageRepo,
    private val payload: IMessageSendBody,
    private val contactId: String,
) {
    suspend fun run(): String? {
        try {
            // The same sessionStore value is used to resolve both the receiverAccount and
            // senderAccount references below.
            val userAccountId = repository.sessionStore
            val receiverAccount =
                FirebaseHelper
                    .accountRef(repository.firebaseDatabase, userAccountId)
                    ?: run {
                        Timber.w("acmechat_firebase", "can't send the message due to null account ref: $userAccountId.accountId")
                        return null
                    }

            val senderAccount = FirebaseHelper.accountRef(repository.firebaseDatabase, userAccountId)?.child("sendMessages")
            if (senderAccount == null) {
                return null
            }
            var userData: com.google.firebase.database.DataSnapshot? = null

            // Waits at most 5 seconds for the snapshot; on timeout userData stays null and no
            // public key is found.
            withTimeoutOrNull(5000L) {
                receiverAccount.get().await()?.let { value -> userData = value }
            }

            // When the text is empty no encryption runs, and the payload is stored with an empty
            // string as its text.
            var encryptedBody: String? = ""
            if (payload.text.isNotEmpty()) {
                val publicKey = userData?.child("publicKey")?.value
                encryptedBody =
                    withContext(Dispatchers.IO) {
                        RsaLongMessageEncryption(
                            payload.text,
                            repository.encryptionHelper,
                            publicKey.toString(),
                        ).run()
                    }
            }

            val payloadReference = senderAccount.child(contactId)
            // The Task from setValue is not awaited, so the key is returned before the write
            // finishes; the key of child(contactId) is contactId itself.
            payloadReference.setValue(payload.copy(text = encryptedBody!!))
            return payloadReference.key
        } catch (e: Exception) {
            Timber.e("Error before pushing message: ${e.localizedMessage} ")
            return null
        }
    }
}
