package crypto

import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

/**
 * RSA encryption of outgoing texts with the public keys the bridges publish.
 */
class EncryptionHelper {

    companion object {
        const val TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"

        /**
         * The DER bytes of a PEM key: the BEGIN/END lines and all whitespace are dropped before
         * decoding, so a bare base64 key is accepted too.
         */
        fun decodePemBody(pem: String): ByteArray =
            Base64.getDecoder().decode(
                pem.lines().filterNot { it.startsWith("-----") }.joinToString("").filterNot { it.isWhitespace() }
            )
    }

    fun publicKey(pem: String): PublicKey =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodePemBody(pem)))

    /**
     * Encrypts text as one RSA block and returns it base64 encoded; text longer than the key
     * allows (190 bytes for a 2048-bit key) throws.
     */
    fun encryptWithPublicKey(text: String, publicKeyPem: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey(publicKeyPem))
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray()))
    }
}
