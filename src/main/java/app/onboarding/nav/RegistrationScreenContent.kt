/*
 * Adapts the registration route to a navigation destination: a RegistrationViewModel is obtained
 * through Hilt and handed to RegistrationRoute together with the stored modifier.
 */
package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.registration.RegistrationViewModel
import registration.ui.RegistrationRoute

class RegistrationScreenContent(
    val stateHolder: Modifier,
    val onDone: () -> Unit,
    val onEmailSubmitted: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val vm: RegistrationViewModel = hiltViewModel()
        // onEmailSubmitted becomes the login-click handler and onDone the up-press handler, so the
        // String the route emits on login click reaches onEmailSubmitted.
        RegistrationRoute(
            viewModel = vm,
            modifier = stateHolder,
            onLoginClick = onEmailSubmitted,
            upPress = onDone
        )
    }
}
