/*
 * Binds a share action to a captured back stack entry, so each call passes its three arguments
 * unchanged and then that entry as the fourth.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry

internal class ShareMessageHandler(
    private val shareAction: (String, String, Boolean, NavBackStackEntry) -> Unit,
    private val shareTarget: NavBackStackEntry
) : (String, String, Boolean) -> Unit {
    override fun invoke(userPhoneOrEmail: String, messageTransferMode: String, flag: Boolean) {
        shareAction(userPhoneOrEmail, messageTransferMode, flag, shareTarget)
    }
}
