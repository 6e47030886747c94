/*
 * Builds a ContactInfo for the contact updated most recently on the device. One query on the
 * contacts table picks that contact, and two follow-up queries then collect its phone numbers and
 * email addresses by contact id. The follow-ups run only after the id has been read, because they
 * filter on it. When no contact is found, the result has an empty id, name and photo and two empty
 * lists.
 */
package app.repository

import android.content.ContentResolver
import android.database.Cursor
import android.provider.ContactsContract
import app.repository.contact.ContactInfo
import app.repository.contact.EmailEntry
import app.repository.contact.PhoneNumberEntry

class LastlyUpdatedContactInfoCoroutine(private val repo: ContactRepoImpl) {

    operator fun invoke(): ContactInfo {
        val phoneNumbers = ArrayList<PhoneNumberEntry>()
        val emails = ArrayList<EmailEntry>()
        // These empty-string defaults are what is returned when no row is found. Name and photo
        // are nullable because Cursor.getString returns null for a null column.
        var contactIdStr = ""
        var contactName: String? = ""
        var contactPhotoUri: String? = ""

        val contentResolver: ContentResolver = repo.context.contentResolver

        // Columns to read from the contacts table
        val projection = arrayOf(
            ContactsContract.Contacts._ID,               // Contact ID
            ContactsContract.Contacts.DISPLAY_NAME,      // Display name
            ContactsContract.Contacts.PHOTO_URI         // Contact photo URI
        )

        // Sort order to get the most recently updated contact
        val sortOrder = "${ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP} DESC LIMIT 1"

        val cursor: Cursor? = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            projection,                                   // Columns to retrieve
            null,                                        // No specific selection
            null,                                        // No specific selection arguments
            sortOrder                                    // Sort by latest updated timestamp
        )

        // A null cursor skips every query below, so the defaults are returned.
        cursor?.use {
            // Take the most recently updated contact
            if (it.moveToFirst()) {
                // The id is kept as a string because it is the bound selection argument of both
                // detail queries.
                contactIdStr = it.getString(it.getColumnIndex(ContactsContract.Contacts._ID))

                contactName = it.getString(it.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))

                contactPhotoUri = it.getString(it.getColumnIndex(ContactsContract.Contacts.PHOTO_URI))

                // Get phone numbers associated with this contact
                val phoneProjection = arrayOf(
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                )

                // Limits phone rows to this contact by binding contactIdStr to the placeholder
                // instead of concatenating it into the SQL.
                val phoneCursor: Cursor? = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    phoneProjection,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    arrayOf(contactIdStr),
                    null
                )

                phoneCursor?.use { pc ->
                    while (pc.moveToNext()) {
                        val phoneId = pc.getString(pc.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone._ID))

                        val phoneNumber = pc.getString(pc.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER))

                        // Only spaces are stripped, so "+1 555 0100" is stored as "+15550100",
                        // while dashes or parentheses stay in place.
                        phoneNumbers.add(PhoneNumberEntry(phoneId, phoneNumber.replace(" ", "")))
                    }
                }

                // Get email addresses associated with this contact
                val emailProjection = arrayOf(
                    ContactsContract.CommonDataKinds.Email._ID,
                    ContactsContract.CommonDataKinds.Email.ADDRESS
                )

                val emailCursor: Cursor? = contentResolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    emailProjection,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                    arrayOf(contactIdStr),
                    null
                )

                emailCursor?.use { ec ->
                    while (ec.moveToNext()) {
                        val emailId = ec.getString(ec.getColumnIndex(
                            ContactsContract.CommonDataKinds.Email._ID))

                        val emailAddress = ec.getString(ec.getColumnIndex(
                            ContactsContract.CommonDataKinds.Email.ADDRESS))

                        // Email addresses are stored exactly as read, with no normalising.
                        emails.add(EmailEntry(emailId, emailAddress))
                    }
                }
            }
        }

        // A null name or photo becomes an empty string, and the last field is always passed as an
        // empty string.
        return ContactInfo(contactIdStr, contactName ?: "",
            contactPhotoUri ?: "" , phoneNumbers, emails, "")

    }

}
