/*
 * Builds a ContactInfo for one contact id from a single query of the platform contacts Data table,
 * limited to that contact's phone and email rows. Each row read overwrites the name, photo and
 * last-updated values. Phone rows add numbers with no duplicates, and email rows add every
 * address. Any value still missing becomes an empty string.
 */
package app.repository

import android.provider.ContactsContract
import app.repository.contact.ContactInfo
import app.repository.contact.EmailEntry
import app.repository.contact.PhoneNumberEntry

class GetContactInfoAction(private val contactId: String, private val repo: ContactRepoImpl) {
    suspend operator fun invoke(): ContactInfo {
        var displayName: String? = null
        var photoUri: String? = null
        var lastUpdatedTimestamp: String? = null
        val phoneNumbers: MutableList<PhoneNumberEntry> = mutableListOf()
        val emailIds: MutableList<EmailEntry> = mutableListOf()

        val projection: Array<String?> = arrayOf(
            ContactsContract.Data._ID,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Email.ADDRESS,
            ContactsContract.CommonDataKinds.StructuredName.PHOTO_URI,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Data.ACCOUNT_TYPE_AND_DATA_SET,
        )

        // Only rows for this contact with the phone or email MIME type are returned, so other data
        // kinds never reach the loop.
        val selection = "${ContactsContract.Data.CONTACT_ID} = ? AND (${ContactsContract.Data.MIMETYPE} = ? OR ${ContactsContract.Data.MIMETYPE} = ?)"
        val selectionArgs: Array<String?> = arrayOf(contactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)

        repo.context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI, projection,
            selection, selectionArgs,
            "${ContactsContract.Data.MIMETYPE} ASC"
        ).use {
            it?.let { cursor ->
                while (cursor.moveToNext()) {
                    // These three values are overwritten on every row, so the result keeps those
                    // from the last row read.
                    lastUpdatedTimestamp = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP))
                    displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHOTO_URI))
                    val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Data._ID))
                    val mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
                    val accountTypeAndDataSet = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.ACCOUNT_TYPE_AND_DATA_SET))

                    if (mimeType == ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) {
                        // Spaces are removed before the duplicate check, so "555 1234" and
                        // "5551234" count as the same number.
                        val number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "")

                        println("ContactObserver - updatedContactInfo - id:$id, accountTypeAndDataSet: $accountTypeAndDataSet")
                        //skip numbers already captured and numbers synced from a WhatsApp account
                        if (!phoneNumbers.map { it.number }.contains(number) && accountTypeAndDataSet != "com.whatsapp") {
                            phoneNumbers.add(PhoneNumberEntry(id, number))
                        }
                    }

                    if (mimeType == ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE) {
                        // Email rows read DATA1. Unlike phone numbers, addresses are not stripped
                        // of spaces or checked for duplicates.
                        val emailId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1))
                        emailIds.add(EmailEntry(id, emailId))
                    }
                }
            }
        }

        // With no cursor or no matching rows, the result has empty strings and empty lists.
        return ContactInfo(
            contactId = contactId,
            displayName = displayName ?: "",
            photoUri = photoUri ?: "",
            phoneNumbers = phoneNumbers,
            emailIds = emailIds,
            lastUpdatedTimestamp = lastUpdatedTimestamp ?: ""
        )
    }
}
