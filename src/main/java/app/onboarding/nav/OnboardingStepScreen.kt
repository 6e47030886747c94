/*
 * Wraps GroupMessagingSection as destination content, passing the stored modifier and selection
 * callback positionally. The animation scope and back-stack entry go unused, so the section
 * renders the same way for every entry.
 */
package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import app.onboarding.GroupMessagingSection

class OnboardingStepScreen(
    val stateHolder: Modifier,
    val onSelected: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        GroupMessagingSection(stateHolder, onSelected)
    }
}
