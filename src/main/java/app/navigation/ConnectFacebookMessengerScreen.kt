/*
 * Navigation destination that shows ConnectFacebookMessengerContent with a Hilt-provided
 * ConnectFacebookMessengerViewModel.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.messenger.ConnectFacebookMessengerContent
import com.cynelin.ui.setup.connect_facebook_messenger.ConnectFacebookMessengerViewModel

class ConnectFacebookMessengerScreen(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // The content's trailing callback only calls the onBack handler supplied at construction.
        ConnectFacebookMessengerContent(hiltViewModel<ConnectFacebookMessengerViewModel>()) { onBack() }
    }
}
