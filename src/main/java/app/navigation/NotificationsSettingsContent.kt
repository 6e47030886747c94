/*
 * Shows the notification settings options. It requires a ViewModelStoreOwner in the composition,
 * builds a factory and creation extras for that owner, and gets a SettingsNotificationsModel from
 * the owner's store. It then passes the model and the back callback to the options screen.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.ui.settings.notifications.SettingsNotificationOptions
import com.cynelin.ui.settings.notifications.SettingsNotificationsModel

class NotificationsSettingsContent(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Composing this outside any ViewModelStoreOwner throws IllegalStateException with the
        // message below.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val factory = CoroutineUtils.rememberViewModelFactory(owner)
        val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        val model = viewModel<SettingsNotificationsModel>(viewModelStoreOwner = owner, factory = factory, extras = extras)
        SettingsNotificationOptions(viewModel = model, goBack = onBack)
    }
}
