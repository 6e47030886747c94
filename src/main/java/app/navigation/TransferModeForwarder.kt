/*
 * Appends the back stack entry held since construction to the contact string, transfer mode and
 * isFromContact flag, and passes all four on.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

class TransferModeForwarder(
    private val callback: (String, String, Boolean, NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry
) : (String, String, Boolean) -> Unit {
    override fun invoke(userPhoneOrEmail: String, messageTransferMode: String, isFromContact: Boolean) {
        callback(userPhoneOrEmail, messageTransferMode, isFromContact, backStackEntry)
    }
}
