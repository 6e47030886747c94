// Stand-in for the android-smsmms library's PduParser + PduPersister (com.google.android.mms.pdu_alt,
// served only outside Maven Central): decodes an encoded MMS PDU (OMA MMS encapsulation, WSP headers)
// and stores it in a box of the telephony provider: the message row, its addresses and its parts.
package pdu

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.Telephony
import android.telephony.TelephonyManager

class PduStore private constructor(private val context: Context) {

    /** One body part: its content type, name and data. */
    class Part(val contentType: String, val name: String?, val data: ByteArray)

    /** The decoded headers (by field code) and body parts of one PDU. */
    class Pdu(val headers: Map<Int, Any>, val addresses: List<Pair<Int, String>>, val parts: List<Part>) {
        val messageType: Int get() = headers[MESSAGE_TYPE] as? Int ?: 0
    }

    /** Stores the message in the box of uri; answers the new row, or null when the provider has none. */
    fun persist(pdu: ByteArray, uri: Uri, createThreadId: Boolean, groupMmsEnabled: Boolean): Uri? {
        val decoded = parse(pdu)
        val values = ContentValues()
        val inbox = uri == Telephony.Mms.Inbox.CONTENT_URI
        values.put(Telephony.BaseMmsColumns.DATE, decoded.headers[DATE] as? Long ?: (System.currentTimeMillis() / 1000))
        values.put(Telephony.BaseMmsColumns.MESSAGE_BOX,
            if (inbox) Telephony.BaseMmsColumns.MESSAGE_BOX_INBOX else Telephony.BaseMmsColumns.MESSAGE_BOX_SENT)
        values.put(Telephony.BaseMmsColumns.MESSAGE_SIZE, decoded.headers[MESSAGE_SIZE] as? Long ?: pdu.size.toLong())
        values.put(Telephony.BaseMmsColumns.MESSAGE_TYPE, decoded.messageType)
        (decoded.headers[TRANSACTION_ID] as? String)?.let { values.put(Telephony.BaseMmsColumns.TRANSACTION_ID, it) }
        (decoded.headers[CONTENT_LOCATION] as? String)?.let { values.put(Telephony.BaseMmsColumns.CONTENT_LOCATION, it) }
        (decoded.headers[MESSAGE_ID] as? String)?.let { values.put(Telephony.BaseMmsColumns.MESSAGE_ID, it) }
        (decoded.headers[SUBJECT] as? String)?.let { values.put(Telephony.BaseMmsColumns.SUBJECT, it) }
        (decoded.headers[CONTENT_TYPE] as? String)?.let { values.put(Telephony.BaseMmsColumns.CONTENT_TYPE, it) }
        if (createThreadId) {
            // The thread of the other parties: the recipients of a send request (what the app sends); of a received
            // MMS, the sender and, in a group MMS, the other recipients but this device's number.
            val sendRequest = decoded.messageType == 0x80
            val self = context.getSystemService(TelephonyManager::class.java)?.line1Number
            val recipients = decoded.addresses.filter { (type, _) -> if (sendRequest) type != FROM else type == FROM || (groupMmsEnabled && type != FROM) }
                .map { it.second }.filter { sendRequest || it != self }.toSet()
            if (recipients.isNotEmpty()) {
                values.put(Telephony.BaseMmsColumns.THREAD_ID, Telephony.Threads.getOrCreateThreadId(context, recipients))
            }
        }
        val stored = context.contentResolver.insert(uri, values) ?: return null
        val id = stored.lastPathSegment
        decoded.addresses.forEach { (type, address) ->
            context.contentResolver.insert(Uri.parse("content://mms/$id/addr"), ContentValues().apply {
                put(Telephony.Mms.Addr.ADDRESS, address)
                put(Telephony.Mms.Addr.TYPE, type or 0x80)
                put(Telephony.Mms.Addr.CHARSET, 106)
                put(Telephony.Mms.Addr.MSG_ID, id)
            })
        }
        decoded.parts.forEach { part ->
            val text = part.contentType.startsWith("text/")
            val partUri = context.contentResolver.insert(Uri.parse("content://mms/$id/part"), ContentValues().apply {
                put(Telephony.Mms.Part.MSG_ID, id)
                put(Telephony.Mms.Part.CONTENT_TYPE, part.contentType)
                part.name?.let { put(Telephony.Mms.Part.NAME, it); put(Telephony.Mms.Part.CONTENT_LOCATION, it) }
                if (text) put(Telephony.Mms.Part.TEXT, String(part.data, Charsets.UTF_8))
            })
            if (!text && partUri != null) context.contentResolver.openOutputStream(partUri)?.use { it.write(part.data) }
        }
        return stored
    }

    companion object {
        const val MESSAGE_TYPE = 0x0C
        const val TRANSACTION_ID = 0x18
        const val FROM = 0x09
        const val TO = 0x17
        const val CC = 0x02
        const val DATE = 0x05
        const val MESSAGE_SIZE = 0x0E
        const val CONTENT_LOCATION = 0x03
        const val MESSAGE_ID = 0x0B
        const val SUBJECT = 0x16
        const val CONTENT_TYPE = 0x04

        /** Well-known WSP content types (WAP-230 table 40) the app meets. */
        private val contentTypes = mapOf(0x03 to "text/plain", 0x1D to "image/gif", 0x1E to "image/jpeg",
            0x20 to "image/png", 0x23 to "application/vnd.wap.multipart.mixed",
            0x33 to "application/vnd.wap.multipart.related", 0x3E to "application/vnd.wap.mms-message")

        fun getInstance(context: Context): PduStore = PduStore(context.applicationContext)

        /** Decodes the headers of an m-send-req, m-notification-ind or m-retrieve-conf, and its body parts. */
        fun parse(pdu: ByteArray): Pdu {
            val reader = Reader(pdu)
            val headers = HashMap<Int, Any>()
            val addresses = ArrayList<Pair<Int, String>>()
            var parts: List<Part> = emptyList()
            while (reader.hasMore()) {
                val field = reader.byte() and 0x7F
                when (field) {
                    MESSAGE_TYPE -> headers[field] = reader.byte()
                    TRANSACTION_ID, CONTENT_LOCATION, MESSAGE_ID -> headers[field] = reader.text()
                    DATE, MESSAGE_SIZE -> headers[field] = reader.longInteger()
                    SUBJECT -> headers[field] = reader.encodedString()
                    TO, CC, 0x01 -> addresses.add(field to address(reader.encodedString()))
                    FROM -> {
                        val end = reader.valueLength() + reader.pos
                        if (reader.byte() == 0x80) addresses.add(FROM to address(reader.encodedString()))
                        reader.pos = end
                    }
                    CONTENT_TYPE -> {
                        headers[field] = reader.contentType()
                        if (reader.hasMore()) parts = reader.multipart()
                        break
                    }
                    else -> reader.skipValue()
                }
            }
            return Pdu(headers, addresses, parts)
        }

        /** "+15550100/TYPE=PLMN" is stored as "+15550100". */
        private fun address(encoded: String) = encoded.substringBefore("/TYPE=")
    }

    private class Reader(val data: ByteArray) {
        var pos = 0

        fun hasMore() = pos < data.size
        fun byte() = data[pos++].toInt() and 0xFF
        fun peek() = data[pos].toInt() and 0xFF

        fun text(): String {
            if (peek() == 0x7F || peek() == 0x22) pos++
            val start = pos
            while (data[pos].toInt() != 0) pos++
            return String(data, start, pos++ - start, Charsets.UTF_8)
        }

        fun uintVar(): Int {
            var value = 0
            do {
                val b = byte()
                value = (value shl 7) or (b and 0x7F)
            } while (b and 0x80 != 0)
            return value
        }

        fun valueLength(): Int {
            val first = byte()
            return if (first == 31) uintVar() else first
        }

        fun longInteger(): Long {
            var value = 0L
            repeat(byte()) { value = (value shl 8) or byte().toLong() }
            return value
        }

        /** Encoded-string-value: a text, or a value length with a charset before the text. */
        fun encodedString(): String {
            if (peek() >= 32) return text()
            val end = valueLength() + pos
            if (peek() >= 0x80) byte() else repeat(byte()) { byte() }
            return text().also { pos = end }
        }

        /** A well-known type, a text type, or the general form (value length, type, parameters). */
        fun contentType(): String {
            val first = peek()
            if (first >= 0x80) return contentTypes[byte() and 0x7F] ?: "application/octet-stream"
            if (first >= 32) return text()
            val end = valueLength() + pos
            val type = if (peek() >= 0x80) contentTypes[byte() and 0x7F] ?: "application/octet-stream" else text()
            pos = end
            return type
        }

        fun skipValue() {
            val first = peek()
            when {
                first < 31 -> pos += first + 1
                first == 31 -> { pos++; pos += uintVar() }
                first < 128 -> text()
                else -> pos++
            }
        }

        /** The multipart body: each part's content type, its Content-Location as name, and its data. */
        fun multipart(): List<Part> {
            val parts = ArrayList<Part>()
            repeat(uintVar()) {
                val headersLength = uintVar()
                val dataLength = uintVar()
                val headersEnd = pos + headersLength
                val type = contentType()
                var name: String? = null
                while (pos < headersEnd) {
                    val field = byte()
                    if (field == 0x8E) name = text() else skipValue()
                }
                parts.add(Part(type, name, data.copyOfRange(headersEnd, headersEnd + dataLength)))
                pos = headersEnd + dataLength
            }
            return parts
        }
    }
}
