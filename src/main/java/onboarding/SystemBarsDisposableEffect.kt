/*
 * Restores the system bars when its effect leaves composition, coloring them with the theme's
 * background.
 */
package onboarding

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.DisposableEffectResult
import com.google.accompanist.systemuicontroller.SystemUiController

/**
 * DisposableEffectResult that restores system bars to match the current theme.
 */
class SystemBarsDisposableEffect(
    private val systemBarsController: SystemUiController,
    private val colorScheme: ColorScheme,
    private val isDarkTheme: Boolean
) : DisposableEffectResult {
    override fun dispose() {
        val backgroundColor = colorScheme.background
        // Asks for dark icons only in a light theme, so they stay readable over the background.
        systemBarsController.setSystemBarsColor(backgroundColor, !isDarkTheme)
    }
}
