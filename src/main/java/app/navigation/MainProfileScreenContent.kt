/*
 * Hosts the main profile screen with a Hilt-provided view model and adapts the host's callbacks to
 * the shapes the screen expects. Route selections pass through RouteLaunchHandler, which adds
 * false as the second argument. Toast events pass through TitleChangeHandler, which appends this
 * back stack entry before calling onTitleChanged.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.ui.profile.MainProfileScreen
import com.cynelin.ui.main_profile.MainProfileViewModel

@Composable
fun MainProfileScreenContent(
    backStackEntry: NavBackStackEntry,
    onRouteSelected: (String, Boolean) -> Unit,
    onLogout: () -> Unit,
    onEditProfile: () -> Unit,
    onTitleChanged: (String, Boolean, NavBackStackEntry) -> Unit
) {
    val mainProfileViewModel: MainProfileViewModel = hiltViewModel()
    // The route wrapper is remembered until onRouteSelected changes, while the toast wrapper is
    // built again on every recomposition.
    MainProfileScreen(
        mainProfileViewModel = mainProfileViewModel,
        onNavigate = remember(onRouteSelected) { RouteLaunchHandler(onRouteSelected) },
        shouldForceLogout = onLogout,
        showToastMessage = TitleChangeHandler(onTitleChanged, backStackEntry),
        onEditProfile = onEditProfile
    )
}
