package app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import quanoto.QuanoToScreen

internal class GoogleMessagesRoute(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // The entry parameter is not read. The view model is resolved by hiltViewModel() from the
        // current store owner.
        QuanoToScreen(
            googleMessagesViewModel = hiltViewModel(),
            onDone = onBack
        )
    }
}
