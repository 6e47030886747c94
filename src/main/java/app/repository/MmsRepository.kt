package app.repository

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.PatternMatcher
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import com.cynelin.peristance.room.entity.Chat
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import timber.log.Timber

/**
 * Builds MMS send requests (M-Send.req PDUs, OMA MMS encapsulation 1.2) and hands them to the
 * system's SmsManager; MmsSentIndexReceiver reports each result to MMSSentWorker.
 */
class MmsRepository(val context: Context) {

    /** One part of a multipart MMS body. */
    class MmsPart(val contentType: String, val name: String, val data: ByteArray)

    companion object {
        const val MMS_SENT_ACTION = "MMS_SENT"

        /**
         * The M-Send.req PDU from `from` (the device's number, or inserted by the carrier when
         * null or empty) to every recipient, with the parts as a multipart/mixed body.
         */
        fun buildPdu2(context: Context, from: String?, to: List<String>, parts: List<MmsPart>): ByteArray {
            val out = ByteArrayOutputStream()
            out.write(byteArrayOf(0x8C.toByte(), 0x80.toByte())) // X-Mms-Message-Type: m-send-req
            out.write(0x98) // X-Mms-Transaction-Id
            writeText(out, "T" + UUID.randomUUID().toString().replace("-", "").take(16))
            out.write(byteArrayOf(0x8D.toByte(), 0x92.toByte())) // X-Mms-MMS-Version: 1.2
            out.write(0x89) // From
            if (from.isNullOrEmpty()) {
                out.write(byteArrayOf(0x01, 0x81.toByte())) // insert-address-token
            } else {
                val address = addressOf(from).toByteArray()
                writeValueLength(out, address.size + 2)
                out.write(0x80) // address-present-token
                out.write(address)
                out.write(0)
            }
            to.forEach {
                out.write(0x97) // To
                writeText(out, addressOf(it))
            }
            out.write(byteArrayOf(0x84.toByte(), 0xA3.toByte())) // Content-Type: multipart/mixed
            writeUintVar(out, parts.size)
            parts.forEach { part ->
                val headers = ByteArrayOutputStream()
                val type = ByteArrayOutputStream()
                writeText(type, part.contentType)
                if (part.contentType.startsWith("text/")) type.write(byteArrayOf(0x81.toByte(), 0xEA.toByte())) // charset=utf-8
                writeValueLength(headers, type.size())
                headers.write(type.toByteArray())
                headers.write(0x8E) // Content-Location
                writeText(headers, part.name)
                writeUintVar(out, headers.size())
                writeUintVar(out, part.data.size)
                out.write(headers.toByteArray())
                out.write(part.data)
            }
            return out.toByteArray()
        }

        private fun addressOf(address: String) = if (address.contains('@')) address else "$address/TYPE=PLMN"

        private fun writeText(out: ByteArrayOutputStream, text: String) {
            val bytes = text.toByteArray()
            if (bytes.isNotEmpty() && (bytes[0].toInt() and 0xFF) >= 0x80) out.write(0x7F) // quote
            out.write(bytes)
            out.write(0)
        }

        private fun writeValueLength(out: ByteArrayOutputStream, length: Int) {
            if (length < 31) {
                out.write(length)
            } else {
                out.write(31)
                writeUintVar(out, length)
            }
        }

        private fun writeUintVar(out: ByteArrayOutputStream, value: Int) {
            val groups = mutableListOf(value and 0x7F)
            var rest = value ushr 7
            while (rest > 0) {
                groups.add(0, (rest and 0x7F) or 0x80)
                rest = rest ushr 7
            }
            groups.forEach { out.write(it) }
        }
    }

    /** A text part for non-empty text and a part with the content at mediaUri, when given. */
    fun buildMmsParts(text: String, mediaUri: Uri?): List<MmsPart> {
        val parts = mutableListOf<MmsPart>()
        if (text.isNotEmpty()) parts.add(MmsPart("text/plain", "text.txt", text.toByteArray()))
        if (mediaUri != null) {
            val data = context.contentResolver.openInputStream(mediaUri)?.use { it.readBytes() }
            if (data != null) {
                val type = context.contentResolver.getType(mediaUri) ?: android.webkit.MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(File(mediaUri.path ?: "").extension.lowercase()) ?: "application/octet-stream"
                parts.add(MmsPart(type, File(mediaUri.path ?: "media").name, data))
            }
        }
        return parts
    }

    /** The send request PDU for these recipients and parts. */
    fun buildSendRequest(context: Context, from: String?, to: List<String>, parts: List<MmsPart>): ByteArray =
        buildPdu2(context, from, to, parts)

    /**
     * Sends the PDU through the system; the result goes to MMSSentWorker for messageId. chat is
     * the message's chat, logged with the request.
     */
    fun sendMmsRequest(messageId: String, recipients: List<String>, pdu: ByteArray, chat: Chat?) {
        File(File(context.cacheDir, "mms_pdu").apply { mkdirs() }, "$messageId.pdu").writeBytes(pdu)
        // MmsFileProvider serves the file from the cache directory to the system's MMS service.
        val contentUri = Uri.Builder().scheme("content").authority("${context.packageName}.MmsFileProvider")
            .path("mms_pdu/$messageId.pdu").build()
        val sentIntent = PendingIntent.getBroadcast(
            context, 0, Intent(MMS_SENT_ACTION, Uri.fromParts("mmssent", messageId, null)).setPackage(context.packageName),
            PendingIntent.FLAG_IMMUTABLE
        )
        val filter = IntentFilter(MMS_SENT_ACTION)
        filter.addDataScheme("mmssent")
        filter.addDataSchemeSpecificPart(messageId, PatternMatcher.PATTERN_LITERAL)
        val receiver = MmsSentIndexReceiver(recipients, messageId, this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        Timber.d("Sending MMS $messageId in chat ${chat?.id} to $recipients")
        val smsManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.getSystemService(SmsManager::class.java)!!
        } else {
            SmsManager.getDefault()
        }
        smsManager.sendMultimediaMessage(context, contentUri, null, null, sentIntent)
    }

    /** Sends text and an optional attachment to the users as one MMS; its sent result goes to the message messageId. */
    fun sendMMSMessage(message: String, users: List<String>, attachment: Uri?, chat: Chat?, messageId: String = UUID.randomUUID().toString()) {
        val from = try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).line1Number
        } catch (e: SecurityException) {
            null
        }
        sendMmsRequest(messageId, users, buildPdu2(context, from, users, buildMmsParts(message, attachment)), chat)
    }
}
