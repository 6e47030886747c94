package app.repository

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation.AppComponent
import com.cynelin.CynelinApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class ContactRepoImplTest {

    /** The contacts provider's data rows of contact 7: two spellings of one number, a WhatsApp copy and an email. */
    class ContactsProvider : ContentProvider() {
        private val rows = listOf(
            arrayOf("1", Phone.CONTENT_ITEM_TYPE, "555 0100", "Ann", null),
            arrayOf("2", Phone.CONTENT_ITEM_TYPE, "5550100", "Ann", null),
            arrayOf("3", Phone.CONTENT_ITEM_TYPE, "5550199", "Ann", "com.whatsapp"),
            arrayOf("4", Email.CONTENT_ITEM_TYPE, "ann@example.com", "Ann", null),
        )

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(projection)
            if (uri == ContactsContract.Contacts.CONTENT_URI) return cursor.apply { addRow(arrayOf<Any?>("7")) }
            if (args?.get(0) != "7") return cursor
            rows.filter { it[1] in args }.forEach { row ->
                cursor.addRow(projection!!.map { column ->
                    when (column) {
                        ContactsContract.Data._ID -> row[0]
                        ContactsContract.Data.MIMETYPE -> row[1]
                        Phone.NUMBER -> row[2]
                        ContactsContract.Contacts.DISPLAY_NAME -> row[3]
                        ContactsContract.Data.ACCOUNT_TYPE_AND_DATA_SET -> row[4]
                        else -> null
                    }
                })
            }
            return cursor
        }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun contactInfoLoadsFromTheContactsProvider() {
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        val app = ApplicationProvider.getApplicationContext<CynelinApp>()
        val contacts = (app.generatedComponent() as AppComponent).contactRepoProvider.get()

        val info = runBlocking { contacts.getContactInfo("7") }

        assertEquals(listOf("7"), contacts.getContactIds())
        assertEquals("Ann", info.displayName)
        // Spaces are dropped, the second spelling is a repeat and the WhatsApp row is skipped.
        assertEquals(listOf("1" to "5550100"), info.phoneNumbers.map { it.id to it.number })
        assertEquals(listOf("ann@example.com"), info.emailIds.map { it.address })
    }
}
