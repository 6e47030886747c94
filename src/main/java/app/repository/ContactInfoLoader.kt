/*
 * Builds a ContactInfo for one contact id by querying the Android contacts provider up to three
 * times: the contact row for display name and photo URI, then that contact's phone rows, then its
 * email rows. The phone and email queries run only when the contact row is found. If it is not
 * found, the result carries an empty name, an empty photo URI and empty lists. Each cursor is
 * closed by its use block.
 */
package app.repository

import android.content.ContentResolver
import android.database.Cursor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import app.repository.contact.ContactInfo
import app.repository.contact.EmailEntry
import app.repository.contact.PhoneNumberEntry

/**
 * Handles loading contact information
 */
class ContactInfoLoader(
    private val contactRepo: ContactRepoImpl,
    private val contactId: String
) {
    
    fun getContactInfo(): ContactInfo {
        val cr: ContentResolver = contactRepo.context.contentResolver
        var name: String? = ""
        var uri: String? = ""
        val phoneNumberEntryList: MutableList<PhoneNumberEntry> = ArrayList()
        val emailEntryList: MutableList<EmailEntry> = ArrayList()
        
        val cursor: Cursor? = cr.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(
                Contacts._ID,
                Contacts.DISPLAY_NAME,
                Contacts.PHOTO_URI
            ),
            Contacts._ID + " == ?",
            arrayOf( contactId ), null
        )
        
        // Only the first matching row is read. Phones and emails are fetched only inside this
        // branch.
        cursor?.use {
            if (it.moveToFirst()) {
                name = it.getString( it.getColumnIndex( Contacts.DISPLAY_NAME ) )
                uri = it.getString( it.getColumnIndex( Contacts.PHOTO_URI ) )

                val phonesCur = cr.query(
                    Phone.CONTENT_URI, arrayOf(
                        Phone._ID,
                        Phone.NUMBER
                    ),
                    Phone.CONTACT_ID + " = ?", arrayOf( contactId ), null
                )

                // This inner `it` shadows the outer contact cursor, so the loop reads phone rows
                // only.
                phonesCur?.use {
                    while (it.moveToNext()) {
                        val id = it.getString(it.getColumnIndex(Phone._ID))
                        val number = it.getString(it.getColumnIndex(Phone.NUMBER))
                        // Only spaces are stripped, so "+1 555 0100" becomes "+15550100". Dashes
                        // or parentheses stay.
                        phoneNumberEntryList.add( PhoneNumberEntry( id, number.replace( " ", "" ) ) )
                    }
                }

                val emailCur: Cursor? = cr
                    .query(
                        Email.CONTENT_URI, arrayOf( Email._ID, Email.DATA ),
                        Email.CONTACT_ID + " = ?", arrayOf( contactId ), null
                    )

                emailCur?.use {
                    // `emailCur` and `it` refer to the same cursor here.
                    while (emailCur.moveToNext()) {
                        val email: String = emailCur.getString(
                            emailCur.getColumnIndex(Email.DATA)
                        )
                        val id: String = it.getString(it.getColumnIndex(Email._ID))
                        emailEntryList.add( EmailEntry(id, email) )
                    }
                }
            }
        }

        // The final field is always passed as "".
        val contactInfo: ContactInfo = ContactInfo( contactId, name ?: "", uri ?: "",
            phoneNumberEntryList, emailEntryList, "" )

        return contactInfo
    }
}
