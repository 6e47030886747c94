/*
 * Shows ResetPasswordScreen as navigation destination content, forwarding the stored modifier and
 * selection callback unchanged. It creates no view model and ignores both the animation scope and
 * the back-stack entry.
 */
package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import app.forgotpassword.ResetPasswordScreen

class ResetPasswordScreenContent(
    val stateHolder: Modifier,
    val onSelected: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ResetPasswordScreen(
            modifier = stateHolder,
            onSelected = onSelected
        )
    }
}
