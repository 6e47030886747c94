/*
 * Shows the backup screen for a navigation destination, getting its view model from Hilt and
 * passing the back callback through as goBack.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.ui.backup.BackupScreen
import com.cynelin.ui.settings.backup.BackupViewModel

@Composable
internal fun BackupScreenContent(backStackEntry: NavBackStackEntry, onBackClick: () -> Unit) {
    val viewModel: BackupViewModel = hiltViewModel()
    BackupScreen(
        viewModel = viewModel,
        goBack = onBackClick
    )
}
