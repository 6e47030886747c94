package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.connect_facebook_messenger.ConnectFacebookMessengerViewModel
import signin.ConnectFacebookMessengerScreen

/**
 * Navigation destination content for the Facebook Messenger connection step.
 *
 * Obtains the Hilt-provided [ConnectFacebookMessengerViewModel] from the current
 * [LocalViewModelStoreOwner] and shows [ConnectFacebookMessengerScreen] with it and the
 * [onDone] callback.
 *
 * @param onDone Callback invoked when the Facebook Messenger connection step is complete.
 */
class ConnectFacebookMessengerRoute(
    private val onDone: () -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Composes the Facebook Messenger connection screen.
     *
     * @param scope The animated content scope of the navigation destination.
     * @param entry The back stack entry of the navigation destination.
     *
     * @throws IllegalStateException if no [LocalViewModelStoreOwner] is provided in the current
     *                               composition.
     */
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // hiltViewModel needs a non-null owner, so a composition without one fails here with a
        // message that names the missing local.
        val owner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            )

        // The view model is kept in owner's store, so every recomposition under the same owner
        // gets the same instance back.
        val vm: ConnectFacebookMessengerViewModel = hiltViewModel(viewModelStoreOwner = owner)

        // Keep the same callback instance across recompositions while onDone is unchanged.
        val callback = remember(onDone) { { onDone() } }

        // Passing the remembered callback rather than a fresh lambda keeps this argument equal
        // across recompositions until onDone changes.
        ConnectFacebookMessengerScreen(
            viewModel = vm,
            onDone = callback
        )
    }
}
