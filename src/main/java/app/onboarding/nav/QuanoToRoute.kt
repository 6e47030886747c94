package app.onboarding.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.connect_google_messages.GoogleMessagesViewModel
import quanoto.QuanoToScreen

/**
 * Navigation destination content for the Google Messages connection step.
 *
 * Obtains the Hilt-provided [GoogleMessagesViewModel] from the current
 * [LocalViewModelStoreOwner] and shows [QuanoToScreen] with it and the
 * [onDone] callback.
 *
 * @param onDone Callback invoked when the Google Messages connection step is complete.
 */
class QuanoToRoute(
    private val onDone: () -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Composes the Google Messages connection screen.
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
        // Fails with an explicit message when the composition has no owner, since hiltViewModel
        // requires a non-null one.
        val owner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

        // Kept in owner's ViewModelStore, so recompositions under the same owner reuse this
        // instance and its state.
        val vm: GoogleMessagesViewModel = hiltViewModel(viewModelStoreOwner = owner)

        // Keep the same callback instance across recompositions while onDone is unchanged.
        val callback = remember(onDone) { CallbackAdapter(onDone) }

        // CallbackAdapter compares by identity, so only the remembered instance keeps this
        // argument equal between recompositions.
        QuanoToScreen(
            googleMessagesViewModel = vm,
            onDone = callback
        )
    }
}
