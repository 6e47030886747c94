/*
 * Shows the vCard setup screen. It resolves the ViewModelStoreOwner in scope and picks a Hilt
 * factory only when that owner is a back stack entry. It then gets a VCardViewModel from the owner
 * with the owner's creation extras and passes it, with the back callback, to the screen.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.setup.v_card.VCardScreen
import com.cynelin.ui.setup.v_card.VCardViewModel

class VCardScreenContent(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // In the nav host the owner is the back stack entry, whose Hilt factory creates the view model.
        val factory = if (owner is NavBackStackEntry) HiltViewModelFactory(LocalContext.current, owner) else null
        val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        // A null factory makes viewModel fall back to the owner's default factory when it has one,
        // so owners that are not entries still get a model.
        val model = viewModel<VCardViewModel>(viewModelStoreOwner = owner, factory = factory, extras = extras)
        VCardScreen(viewModel = model, goBack = onBack)
    }
}
