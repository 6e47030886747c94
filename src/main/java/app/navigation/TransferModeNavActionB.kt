/*
 * Turns a four-argument callback into a three-argument action by appending the stored back-stack
 * entry. Callers pass a user's phone or email, a transfer mode string and a Boolean, and all three
 * are forwarded unchanged in that order.
 */
package app.navigation

class TransferModeNavActionB(
    private val callback: (
        userPhoneOrEmail: String,
        messageTransferMode: String,
        value: Boolean,
        androidx.navigation.NavBackStackEntry,
    ) -> Unit,
    private val navController: androidx.navigation.NavBackStackEntry,
) : (String, String, Boolean) -> Unit {

    override fun invoke(
        userPhoneOrEmail: String,
        messageTransferMode: String,
        value: Boolean
    ) {
        callback(
            userPhoneOrEmail,
            messageTransferMode,
            value,
            navController
        )
    }
}
