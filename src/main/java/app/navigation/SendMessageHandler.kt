/*
 * Binds a send action to a captured back stack entry, passing the three call arguments through
 * unchanged and appending the entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

internal class SendMessageHandler(
    private val sendAction: (String, String, Boolean, NavBackStackEntry) -> Unit,
    private val sendTarget: NavBackStackEntry
) : (String, String, Boolean) -> Unit {
    override fun invoke(userPhoneOrEmail: String, messageTransferMode: String, flag: Boolean) {
        sendAction(userPhoneOrEmail, messageTransferMode, flag, sendTarget)
    }
}
