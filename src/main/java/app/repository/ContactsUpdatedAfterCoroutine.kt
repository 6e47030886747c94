/*
 * Queries the contacts provider for contacts updated strictly after a timestamp and returns id and
 * timestamp pairs, oldest update first. If the query returns null, the list is empty.
 */
package app.repository

import android.provider.ContactsContract
import app.repository.contact.ContactInfo2

/**
 * Extension to get contacts updated after a timestamp
 */
internal fun ContactRepoImpl.ContactsUpdatedAfterCoroutine(timestamp: Long):List<ContactInfo2> {
    val contactsList = mutableListOf<ContactInfo2>()

    val projection: Array<String> = arrayOf(
        ContactsContract.Contacts._ID,
        "contact_last_updated_timestamp"
    )

    // The comparison is strict, so passing the newest returned timestamp back in excludes that
    // contact.
    val selection = "contact_last_updated_timestamp > ?"
    val selectionArgs = arrayOf(timestamp.toString())

    context.contentResolver.query(
        ContactsContract.Contacts.CONTENT_URI,
        projection,
        selection,
        selectionArgs,
        ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " ASC"
    )?.use { cursor ->
        while (cursor.moveToNext()) {
            // The column indices are looked up for each row, but they stay the same for the whole
            // cursor.
            val idColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID)
            val contactId = cursor.getString(idColumnIndex)
            val updateTsIndex = cursor.getColumnIndex("contact_last_updated_timestamp")
            val updatedTimestamp = cursor.getLong(updateTsIndex)

            contactsList.add(ContactInfo2(contactId, updatedTimestamp))
        }
    }

    return contactsList
}
