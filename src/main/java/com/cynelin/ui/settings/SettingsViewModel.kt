/*
 * Loads the settings screen's values from shared preferences into Compose states and a theme flow
 * when it is created. Each value is read once in init, in declaration order. After that, only the
 * theme flow has a coroutine attached, which collects storage changes through a
 * ThemeChangeCollector that is handed this view model. The collection runs for as long as
 * viewModelScope lives.
 */
package com.cynelin.ui.settings

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.OnboardingRepo
import state.ConnectState
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import app.ui.settings.ThemeChangeCollector
import changetheme.ThemeMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SettingsViewModel(
    onboardingRepo: OnboardingRepo,
    val sharedPrefsStorage: SharedPrefsStorage,
    sessionStorage: AccountPrefs,
) : ViewModel() {
    val readOutLoud = mutableStateOf(false)
    val lowQualityUpload = mutableStateOf(false)
    val loadState = mutableStateOf<ConnectState<Any?>>(ConnectState.Initial(null))

    val userEmail = mutableStateOf("")
    val themeMode = MutableStateFlow(ThemeMode.LIGHT)
    /**
     * Always a non-null string: a null or empty stored email both end up as an empty string.
     */
    val initialValue: String = sharedPrefsStorage.loggedInEmail.orEmpty()
        .takeIf { it.isNotEmpty() }
        .orEmpty()

    init {
        themeMode.value = sharedPrefsStorage.selectedTheme
        // A missing key counts as on, so both toggles start true until the user stores a value.
        readOutLoud.value = sharedPrefsStorage.sharedPreferences.getBoolean("readOutLoud", true)
        lowQualityUpload.value =
            sharedPrefsStorage.sharedPreferences.getBoolean(
                "lowQualityMediaUpload",
                true,
            )
        // This reads the session preferences, not sharedPrefsStorage, and a missing entry becomes
        // an empty string.
        userEmail.value = sessionStorage.prefs.getString("user_email", null).orEmpty()
        // The collector receives this view model, so it can reach themeMode and the other states.
        viewModelScope.launch {
            sharedPrefsStorage.observeChanges(emptyList())
                .collect(ThemeChangeCollector(this@SettingsViewModel))
        }
    }

    /** The theme the settings pages collect. */
    val uiState get() = themeMode
}
