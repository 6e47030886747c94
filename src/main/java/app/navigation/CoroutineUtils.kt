package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry

/** What the destinations call where hiltViewModel() was written out in full. */
object CoroutineUtils {
    /**
     * Hilt's view-model factory for a navigation entry; null for any other owner, which then uses
     * its own default factory (a Hilt activity's is Hilt's already).
     */
    @Composable
    fun rememberViewModelFactory(owner: ViewModelStoreOwner): ViewModelProvider.Factory? =
        if (owner is NavBackStackEntry) HiltViewModelFactory(LocalContext.current, owner) else null
}
