/*
 * Starts the onboarding system bar styling. When the effect enters composition, it paints the bars
 * the onboarding color. The result it returns undoes this on dispose, using the color scheme and
 * theme flag given here.
 */
package onboarding

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.DisposableEffectResult
import theme.OnboardingBarsColor
import com.google.accompanist.systemuicontroller.SystemUiController

/**
 * Side effect that colors the system bars for onboarding and restores the theme's colors on dispose.
 */
class SystemBarsEffectFactory(
    private val systemBarsController: SystemUiController,
    private val colorScheme: ColorScheme,
    private val isDarkTheme: Boolean
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val backgroundColor = OnboardingBarsColor
        // false asks for light icons over the onboarding color.
        systemBarsController.setSystemBarsColor(backgroundColor, false)
        return SystemBarsDisposableEffect(systemBarsController, colorScheme, isDarkTheme)
    }
}
