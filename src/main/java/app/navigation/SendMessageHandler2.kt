/*
 * Adapts a phone-or-email, a transfer mode and a back-button flag into a call to onSend. The first
 * two are packed into an InitialContactInfo, and the back stack entry fixed at construction is
 * added, so every call reports that same entry.
 */
package app.navigation

import androidx.navigation.NavBackStackEntry
import com.cynelin.core.data.model.TransferMode
import ui.InitialContactInfo

internal class SendMessageHandler2(
    private val onSend: (InitialContactInfo, Boolean, NavBackStackEntry) -> Unit,
    private val backStackEntry: NavBackStackEntry
) : (String, TransferMode, Boolean) -> Unit {
    override fun invoke(userPhoneOrEmail: String, messageTransferMode: TransferMode, addBackButton: Boolean) {
        onSend(
            InitialContactInfo(
                phoneOrEmail = userPhoneOrEmail,
                transferMode = messageTransferMode
            ),
            addBackButton,
            backStackEntry
        )
    }
}
