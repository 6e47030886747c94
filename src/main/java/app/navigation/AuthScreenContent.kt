/*
 * Draws the connect-messenger screen for a destination. The back callback becomes its up action,
 * and a wrapper around the setting callback becomes its next action; the wrapper is remembered per
 * callback.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import signin.ConnectFacebookMessengerScreen

class AuthScreenContent(
    private val onBack: () -> Unit,
    private val onSettingChanged: (String, Boolean) -> Unit
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        ConnectFacebookMessengerScreen(
            upPress = onBack,
            nextScreen = remember(onSettingChanged) { RouteNavigateLambda(onSettingChanged) }
        )
    }
}
