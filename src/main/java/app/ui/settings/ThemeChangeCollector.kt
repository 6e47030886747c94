/*
 * Watches changed preference keys and reloads themeMode from storage only when the key is
 * selectedTheme. All other keys are ignored.
 */
package app.ui.settings

import com.cynelin.ui.settings.SettingsViewModel
import kotlinx.coroutines.flow.FlowCollector

class ThemeChangeCollector(private val viewModel: SettingsViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value == "selectedTheme") {
            viewModel.themeMode.value = viewModel.sharedPrefsStorage.selectedTheme
        }
    }
}
