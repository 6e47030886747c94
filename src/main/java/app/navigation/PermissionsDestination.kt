/*
 * Composable destination that shows the contacts permission screen and passes it only the back
 * callback it was constructed with. No view model or route callback is involved.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.permissions.ContactsPermissionScreen

class PermissionsDestination(
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        ContactsPermissionScreen(
            onBack = onBack,
        )
    }
}
