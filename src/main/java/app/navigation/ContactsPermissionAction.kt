/*
 * No-argument callback that logs and then navigates to the contacts permission route without
 * popping the current entry.
 */
package app.navigation

import timber.log.Timber

class ContactsPermissionAction(
    private val navigator: ChatNavigator,
) : () -> Unit {
    override fun invoke() {
        Timber.d("ContactsPermission contactsPermission")
        navigator.navigateToRoute("contactsPermission", false)
    }
}
