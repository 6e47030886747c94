package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.permissions.NotificationsPermissionScreen
import com.cynelin.ui.setup.permissions.OnboardingPermissionsViewModel

/**
 * Same notifications permission screen as PermissionsScreenContent, but as the login variant
 * (fromSettings = true), which ends in MainActivity.
 */
class PermissionsSkipScreen(
    val onSelected: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Resolved per back stack entry, so each destination gets its own instance.
        val permissionsViewModel: OnboardingPermissionsViewModel = hiltViewModel()
        NotificationsPermissionScreen(permissionsViewModel, onSelected, fromSettings = true)
    }
}
