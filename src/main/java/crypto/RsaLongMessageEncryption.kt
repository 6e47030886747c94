package crypto

import java.security.interfaces.RSAPublicKey

/**
 * Encrypts text of any length: it is cut into pieces that fit one RSA block each, and the
 * encrypted pieces are joined with ':' in order.
 */
class RsaLongMessageEncryption(
    private val text: String,
    private val encryptionHelper: EncryptionHelper,
    private val publicKeyPem: String,
) {
    fun run(): String {
        // OAEP with SHA-256 takes at most the key size in bytes minus 66.
        val maxBytes = (encryptionHelper.publicKey(publicKeyPem) as RSAPublicKey).modulus.bitLength() / 8 - 66
        val pieces = mutableListOf<String>()
        val piece = StringBuilder()
        var pieceBytes = 0
        var i = 0
        while (i < text.length) {
            // A surrogate pair stays in one piece.
            val end = if (Character.isHighSurrogate(text[i]) && i + 1 < text.length) i + 2 else i + 1
            val chars = text.substring(i, end)
            val size = chars.toByteArray().size
            if (pieceBytes + size > maxBytes) {
                pieces.add(piece.toString())
                piece.clear()
                pieceBytes = 0
            }
            piece.append(chars)
            pieceBytes += size
            i = end
        }
        pieces.add(piece.toString())
        return pieces.joinToString(":") { encryptionHelper.encryptWithPublicKey(it, publicKeyPem) }
    }
}
