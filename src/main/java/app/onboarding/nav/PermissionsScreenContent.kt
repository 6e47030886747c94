/*
 * Hosts the notifications permission step as destination content. Each invocation gets an
 * OnboardingPermissionsViewModel from Hilt and hands it, with the selection callback, to
 * NotificationsPermissionScreen positionally, relying on that screen's default for fromSettings.
 * No modifier is passed.
 */
package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.permissions.NotificationsPermissionScreen
import com.cynelin.ui.setup.permissions.OnboardingPermissionsViewModel

/**
 * Notifications permission step of a new account; PermissionsSkipScreen shows the same screen
 * with fromSettings = true.
 */
class PermissionsScreenContent(
    val onSelected: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val permissionsViewModel: OnboardingPermissionsViewModel = hiltViewModel()
        NotificationsPermissionScreen(permissionsViewModel, onSelected)
    }
}
