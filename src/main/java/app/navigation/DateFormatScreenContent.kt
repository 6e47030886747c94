/*
 * Shows the date format settings screen. It resolves the ViewModelStoreOwner in scope, builds the
 * factory and creation extras for it, gets a DateFormatViewModel from that owner, and passes the
 * model and the back callback to the content.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.ui.compose.DateFormatContent
import com.cynelin.ui.settings.date_format.DateFormatViewModel

class DateFormatScreenContent(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val factory = CoroutineUtils.rememberViewModelFactory(owner)
        val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        // The model lives in the owner's store, so later recompositions of this destination get
        // the same instance.
        val model = viewModel<DateFormatViewModel>(viewModelStoreOwner = owner, factory = factory, extras = extras)
        DateFormatContent(viewModel = model, goBack = onBack)
    }
}
