/*
 * Keeps the theme screen's selected theme: it seeds from the stored theme at creation, and
 * setTheme writes the choice to prefs before updating the shown state.
 */
package com.cynelin.ui.settings.change_theme

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import changetheme.ThemeMode
import app.storage.SharedPrefsStorage

class ChangeThemeViewModel constructor(
    private val sharedPrefsStorage: SharedPrefsStorage
) : ViewModel() {

    val themeState = mutableStateOf(ThemeMode.LIGHT)

    init {
        themeState.value = sharedPrefsStorage.selectedTheme
    }

    fun setTheme(themeMode: ThemeMode) {
        sharedPrefsStorage.setStringPref("selectedTheme", themeMode.toString())
        themeState.value = themeMode
    }
}
