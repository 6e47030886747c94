/*
 * Composable destination that shows the permissions screen. It gets the back callback, and once
 * permission is granted it gets a route callback that always sends false as the flag.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.permissions.PermissionsScreen

class PermissionsDestinationWithRoute(
    private val onBack: () -> Unit,
    private val onRouteSelected: (String, Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // remember keyed on onRouteSelected keeps one handler instance across recompositions and
        // builds a new one only when that lambda changes.
        PermissionsScreen(
            onPermissionGranted = remember(onRouteSelected) { RouteSelectionHandlerTwo(onRouteSelected) },
            onBack = onBack,
        )
    }
}
