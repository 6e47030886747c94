package app.repository

import android.net.Uri
import android.provider.Telephony

/**
 * Reads the device's SMS rows newer than a timestamp, oldest first.
 */
class SyncSmsMmsCoroutine(private val since: Long, private val contactRepo: ContactRepoImpl) {

    /** One SMS row; contactId is the provider's person id, null for unknown senders. */
    data class SmsHistoryItem(
        val address: String,
        val body: String,
        val date: Long,
        val threadId: Long,
        val isOutgoing: Boolean,
        val contactId: String?
    )

    fun run(): List<SmsHistoryItem> {
        val items = mutableListOf<SmsHistoryItem>()
        contactRepo.context.contentResolver.query(
            Uri.parse("content://sms"),
            arrayOf(Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.THREAD_ID, Telephony.Sms.TYPE, Telephony.Sms.PERSON),
            "${Telephony.Sms.DATE} > ?",
            arrayOf(since.toString()),
            "${Telephony.Sms.DATE} ASC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val address = cursor.getString(0) ?: continue
                items.add(
                    SmsHistoryItem(
                        address = address,
                        body = cursor.getString(1) ?: "",
                        date = cursor.getLong(2),
                        threadId = cursor.getLong(3),
                        isOutgoing = cursor.getInt(4) == Telephony.Sms.MESSAGE_TYPE_SENT,
                        contactId = cursor.getString(5)
                    )
                )
            }
        }
        return items
    }
}
