/*
 * Root composable for sign-up and onboarding. It picks dark mode from the view model's theme
 * state, applies AppTheme, and builds one ChatNavigator from a scaffold state, a NavController,
 * the current resources and a coroutine scope. That navigator is shared: ChatOptionRow takes its
 * scaffold state, and SplashScreenContent drives the navigation graph through its NavController.
 */
package app.navigation

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import changetheme.ThemeMode
import androidx.navigation.compose.rememberNavController
import com.cynelin.SignUpOnboardingViewModel
import app.chat.ui.ChatOptionRow
import theme.AppTheme

/**
 * Sign-up & onboarding flow: themed root scaffold hosting the splash navigation graph.
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun SignUpOnboardingScreen(signUpOnboardingViewModel: SignUpOnboardingViewModel) {
    // collectAsState(null) starts at null, so until the flow emits, the system setting decides the
    // theme.
    val themeState = signUpOnboardingViewModel.themeState.collectAsState(null).value
    // Any value other than LIGHT or DARK, null included, falls through to isSystemInDarkTheme().
    val isDarkMode = when (themeState) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        else -> isSystemInDarkTheme()
    }
    AppTheme(isDarkMode) {
        val scaffoldState = rememberScaffoldState()
        val navController = rememberNavController()
        // Read so that resources are fetched again on configuration changes
        LocalConfiguration.current
        val resources = LocalContext.current.resources
        val coroutineScope = rememberCoroutineScope()
        // The same ChatNavigator survives recompositions and is rebuilt only when one of these
        // four keys changes.
        val navigator = remember(scaffoldState, navController, resources, coroutineScope) {
            ChatNavigator(scaffoldState, navController, resources, coroutineScope)
        }
        // The semantics modifier exposes test tags as resource IDs; the content lambda receives
        // padding values that it hands to the navigation host.
        ChatOptionRow(
            Modifier.semantics { testTagsAsResourceId = true },
            navigator.scaffoldState
        ) { innerPaddingModifier ->
            SplashScreenContent(navigator, signUpOnboardingViewModel, innerPaddingModifier)
        }
    }
}
