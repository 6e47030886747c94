/*
 * Queries the platform contacts provider for the contact updated most recently. It returns that
 * contact's id and last-updated timestamp, or null when there is no cursor or no row.
 */
package app.repository

import android.database.Cursor
import android.provider.ContactsContract
import app.repository.contact.ContactInfo2

class LastUpdatedContactCoroutine(private val repo: ContactRepoImpl) {

    operator fun invoke(): ContactInfo2? {
        var contactId: String? = null
        var timestamp = 0L

        val projection = arrayOf(
            ContactsContract.Contacts._ID, // Contact ID
            ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP, // Updated timestamp
            ContactsContract.Contacts.DISPLAY_NAME
        )
        // Appending LIMIT 1 to the sort clause means at most one row comes back, so the loop below
        // runs at most once.
        val sortOrder = "${ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP} DESC LIMIT 1" // Latest updated contact
        val cursor: Cursor? = repo.context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            projection,
            null,
            null,
            sortOrder
        )
        cursor?.use {
            while (it.moveToNext()) {
                contactId = it.getString(it.getColumnIndex(ContactsContract.Contacts._ID))
                timestamp = it.getLong(it.getColumnIndex(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP))
                it.getString(it.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
            }
        }

        // contactId stays null when the cursor is null or empty, and that case ends in a null
        // result.
        if (contactId != null) {
            return ContactInfo2(contactId!!, timestamp)
        }

        return null

    }
}
