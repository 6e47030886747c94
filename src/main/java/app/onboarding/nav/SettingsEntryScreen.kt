/*
 * Renders FirstConnectImessagesNewDesign as destination content with back navigation allowed,
 * forwarding the stored modifier and the completion and selection callbacks. Unlike
 * ConnectImessagesScreenContent, it obtains no view models and wraps no callback with the
 * back-stack entry.
 */
package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import imessage.FirstConnectImessagesNewDesign

class SettingsEntryScreen(
    val stateHolder: Modifier,
    val onDone: () -> Unit,
    val onSelected: (String) -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        FirstConnectImessagesNewDesign(
            modifier = stateHolder,
            allowBack = true,
            onDone = onDone,
            onSelected = onSelected
        )
    }
}
