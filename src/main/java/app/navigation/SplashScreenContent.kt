/*
 * Hosts the navigation graph on the navigator's NavController, starting at the "splash" route,
 * inside a box filled with the Material 3 primary color. The graph's destinations come from
 * NavGraphBuilderAction.
 */
package app.navigation

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import com.cynelin.SignUpOnboardingViewModel

/**
 * Splash screen content: root animated NavHost starting at the "splash" destination.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun SplashScreenContent(
    navigator: ChatNavigator,
    viewModel: SignUpOnboardingViewModel,
    innerPaddingModifier: PaddingValues
) {
    Box(modifier = Modifier.background(MaterialTheme.colorScheme.primary)) {
        // Padding goes on the NavHost rather than the Box, so the primary background still shows
        // behind the padded area.
        NavHost(
            navController = navigator.navController,
            startDestination = "splash",
            modifier = Modifier.padding(innerPaddingModifier),
            builder = NavGraphBuilderAction(navigator, viewModel)
        )
    }
}
