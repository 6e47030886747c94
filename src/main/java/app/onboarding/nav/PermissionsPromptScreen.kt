/*
 * Shows ContactsPermissionScreen as a navigation destination with only the selection and
 * completion callbacks, leaving allowBack at the callee's default. PermissionsRequiredScreen
 * differs only by passing allowBack = true, and no modifier is applied.
 */
package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.permissions.ContactsPermissionScreen

class PermissionsPromptScreen(
    val onDone: () -> Unit,
    val onSelected: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ContactsPermissionScreen(
            onSelected = onSelected,
            onDone = onDone
        )
    }
}
