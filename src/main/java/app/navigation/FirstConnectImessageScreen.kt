/*
 * Navigation destination that renders FirstConnectImessagesNewDesign with a Hilt-provided
 * FirstConnectImessageViewModel and the modifier and onBack captured at construction.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import imessage.FirstConnectImessagesNewDesign
import com.cynelin.ui.setup.connect_imessages.FirstConnectImessageViewModel

class FirstConnectImessageScreen(private val modifier: Modifier, private val onBack: () -> Unit, private val onRouteSelected: (String, Boolean) -> Unit) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // The third argument is the literal false, and each route the screen emits is forwarded to
        // onRouteSelected with false as the second argument.
        FirstConnectImessagesNewDesign(hiltViewModel<FirstConnectImessageViewModel>(), modifier, false, onBack) { route ->
            onRouteSelected(route, false)
        }
    }
}
