// Stand-in for the android-smsmms library's PduPersister (com.google.android.mms.pdu_alt.PduPersister,
// served only outside Maven Central): stores an encoded MMS in a box of the telephony provider.
package pdu

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.Telephony

class PduStore private constructor(private val context: Context) {

    /** Stores the message in the box of uri; answers the new row, or null when the provider has none. */
    fun persist(pdu: ByteArray, uri: Uri, createThreadId: Boolean, groupMmsEnabled: Boolean): Uri? {
        val values = ContentValues()
        values.put(Telephony.BaseMmsColumns.DATE, System.currentTimeMillis() / 1000)
        values.put(Telephony.BaseMmsColumns.MESSAGE_BOX, Telephony.BaseMmsColumns.MESSAGE_BOX_SENT)
        values.put(Telephony.BaseMmsColumns.MESSAGE_SIZE, pdu.size)
        return context.contentResolver.insert(uri, values)
    }

    companion object {
        fun getInstance(context: Context): PduStore = PduStore(context.applicationContext)
    }
}
