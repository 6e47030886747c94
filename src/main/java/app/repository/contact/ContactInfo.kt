package app.repository.contact

/**
 * One device contact with its phone and email rows, as read from the contacts provider.
 */
data class ContactInfo(
    val contactId: String,
    val displayName: String,
    val photoUri: String,
    val phoneNumbers: List<PhoneNumberEntry>,
    val emailIds: List<EmailEntry>,
    val lastUpdatedTimestamp: String
)

/** A phone data row: its own _ID and the number with spaces removed. */
data class PhoneNumberEntry(val id: String, val number: String)

/** An email data row: its own _ID and the address. */
data class EmailEntry(val id: String, val address: String)

/** A contact id with the provider's last-updated timestamp of that contact. */
data class ContactInfo2(val contactId: String, val timestamp: Long)
