package app.navigation

import androidx.navigation.NavBackStackEntry
import app.repository.contact.ContactInfo

/** Hands a device contact on together with the back stack entry captured at construction. */
class ContactInfoForwarder(
    private val onContact: (ContactInfo, NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry
) : (ContactInfo) -> Unit {
    override fun invoke(contactInfo: ContactInfo) {
        onContact(contactInfo, backStackEntry)
    }
}
