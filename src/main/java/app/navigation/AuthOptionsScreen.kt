/*
 * Navigation destination composable: when invoked for a back stack entry, it shows
 * SecurityAuthScreen with a Hilt-provided AuthOptionsViewModel and the onBack callback given at
 * construction.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.settings.auth_options.AuthOptionsViewModel
import com.cynelin.ui.settings.auth_options.SecurityAuthScreen

class AuthOptionsScreen(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        SecurityAuthScreen(hiltViewModel<AuthOptionsViewModel>(), onBack)
    }
}
