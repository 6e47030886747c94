package crypto

import android.content.Context
import android.net.Uri
import app.storage.SharedPrefsStorage
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import timber.log.Timber

/**
 * Helper class for VCard parsing and file operations
 */
class VCardHelper(
    val context: Context,
    private val sps: SharedPrefsStorage,
    val fileHelper: FileHelper,
) {
    val sharedContactsDirName = "shared_contact_vcards"
    val vcardFileName = "generatedVCard.vcf"
    
    companion object {

        /**
         * Writes an input stream to a file
         * 
         * @param file Destination file
         * @param inputStream Source input stream
         * @throws IOException if file operations fail
         */
        @Throws(IOException::class)
        fun writeStreamToFile(
            file: File,
            inputStream: InputStream,
        ) {
            // Passing false truncates any existing file instead of appending.
            FileOutputStream(
                file, false
            ).use { fileOutputStream ->
                val buffer = ByteArray(8192)
                var length: Int
                // read returns -1 at end of stream. Only length bytes are written because a read
                // may fill only part of the buffer. The caller keeps ownership of inputStream;
                // only the output stream is closed here.
                while ((inputStream.read(buffer).also { length = it }) != -1) {
                    fileOutputStream.write(buffer, 0, length)
                }
            }
        }

        /**
         * Parses a VCard file and returns the contact information
         * 
         * @param uri URI of the VCard file
         * @return HashMap containing parsed contact information
         */
        fun parseVCard(uri: Uri): HashMap<String, String?> {
            // All three keys are always present, holding null when parsing fails or a field is
            // absent.
            val contactInfo: HashMap<String, String?> = hashMapOf(
                "fullName" to null,
                "email" to null,
                "phone" to null
            )
            try {
                // The URI path is read as a local file path; a URI without a path returns the
                // all-null map.
                val path = uri.path ?: return contactInfo
                val re = ezvcard.io.text.VCardReader(BufferedReader(FileReader(File(path))))
                re.isCaretDecodingEnabled = true
                // finally closes the reader even when parsing throws; the exception is then logged
                // below.
                val vcard = try {
                    re.readNext()
                } finally {
                    re.close()
                }
                Timber.d("VCardHelper - VCard data: $vcard")
                if (vcard != null) {
                    val fullName = vcard.formattedName?.value
                    // Only the first email and the first phone are kept; any others are ignored.
                    val firstEmail = vcard.emails
                        .firstOrNull()?.value
                    val firstPhone = vcard.telephoneNumbers
                        .firstOrNull()?.text
                    contactInfo["fullName"] = fullName
                    contactInfo["email"] = firstEmail
                    contactInfo["phone"] = firstPhone
                }
            } catch (e: Exception) {
                Timber.e(e.localizedMessage)
            }
            return contactInfo
        }
    }
}
