package app.repository

import android.content.Context
import app.repository.contact.ContactInfo
import app.repository.contact.ContactInfo2
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Reads the device contacts provider.
 */
class ContactRepoImpl(
    val context: Context,
    val ioDispatcher: CoroutineDispatcher
) {
    /** The _ID of every device contact. */
    fun getContactIds(): List<String> = ContactIdsLoader(this).load()

    /** One contact with its phone numbers and emails, read from the data rows. */
    suspend fun getContactInfo(contactId: String): ContactInfo = GetContactInfoAction(contactId, this).invoke()

    /** Contacts changed after timestamp, oldest first. */
    fun getContactsUpdatedAfter(timestamp: Long): List<ContactInfo2> = ContactsUpdatedAfterCoroutine(timestamp)

    /** Every device contact keyed by its id. */
    fun loadAllContactsInfo(): Map<String, ContactInfo> =
        getContactIds().associateWith { ContactInfoLoader(this, it).getContactInfo() }

    /** The contact changed last, or null without contacts. */
    fun loadLastUpdatedContact(): ContactInfo2? = LastUpdatedContactCoroutine(this).invoke()

    /** The contact changed last with its phone numbers and emails. */
    fun loadLastUpdatedContactInfo(): ContactInfo = LastlyUpdatedContactInfoCoroutine(this).invoke()
}
