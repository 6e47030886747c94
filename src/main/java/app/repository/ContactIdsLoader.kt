/*
 * Reads the _ID of every row in the device contacts provider into a list. The list is empty when
 * the query returns no cursor or no rows, and use closes the cursor after reading.
 */
package app.repository

import android.provider.ContactsContract

class ContactIdsLoader(
    private val contactRepo: ContactRepoImpl
) {
    fun load(): MutableList<String> {
        val contactIds = mutableListOf<String>()

        contactRepo.context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID),
            null,
            null,
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                contactIds.add(id)
            }
        }

        return contactIds
    }
}
