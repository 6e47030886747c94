package app.repository

import crypto.FirebaseHelper
import com.cynelin.core.network.WhatsAppSendBody
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

class PushWhatsAppCommandContinuation(
    private val repository: MessageRepo,
    private val body: WhatsAppSendBody
) {
    /**
     * Returns the key of the pushed node, or null when there is no account ref, no public key,
     * empty text, or any exception, which is logged.
     */
    suspend fun run(): String? {
        try {
            val databaseReference = FirebaseHelper.userRef(repository.firebaseDatabase, repository.sessionStore, repository.firebaseAuth)

            if (databaseReference == null) {
                Timber.w("examplecorp_firebase", "can't send the message due to null account ref: ${repository.firebaseAuth}")
                return null
            }

            val sendWhatsAppMessages = databaseReference.child("whatsapp").child("sendMessages")

            // Stays null when the key lookup does not finish within 5 seconds
            var androidPubKey: String? = null
            withTimeoutOrNull(5000L) {
                val keyReference = FirebaseHelper.userRef(repository.firebaseDatabase, repository.sessionStore, repository.firebaseAuth)
                    ?.child("inkeys")
                    ?.child("android")

                androidPubKey = keyReference?.get()?.await()?.value.toString()
            }

            // The text is encrypted only when a key was read and the text is non-empty; otherwise
            // nothing is pushed.
            val encryptedText = body.text.takeIf { androidPubKey != null && it.isNotEmpty() }?.let { text ->
                repository.encryptionHelper.encryptWithPublicKey(text, androidPubKey!!)
            }

            encryptedText?.let { returnedEncryptedText ->
                val pushed = sendWhatsAppMessages.push()
                // The stored payload is the body with its text replaced by the ciphertext. The
                // write is not awaited, so the key is returned before it is confirmed.
                pushed.setValue(body.copy(text = returnedEncryptedText))

                return pushed.key
            }
        } catch (ex: Exception) {
            Timber.e("examplecorp_chat", ex.localizedMessage ?: "")
        }

        return null
    }
}
