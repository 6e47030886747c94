package ui.edgetoedge

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Uses the [darkIcons] parameters to configure status bar/navigation bar icons to either use light or dark color.
 *
 * @param color The color that should be applied to status bar/navigation bar. Generally this color will have high
 * level of transparency.
 * @param darkIcons Whether you want the icons to be dark.
 * @param navigationDarkIcons Whether the system should enforce contrast on the navigation bar (API 29+).
 * @param transformColorForLightContent A function that transforms the bar color when [darkIcons] is requested but
 * the bar can't show dark icons. By default, it will apply a black scrim.
 */
interface SystemBarsStyler {
    /**
     * When not given, darkIcons is true only for colors with luminance above 0.5. For example,
     * white (1.0) gets dark icons and black (0.0) gets light icons.
     */
    fun setSystemBarsStyle(
        color: Color,
        darkIcons: Boolean = color.luminance() > 0.5f,
        navigationDarkIcons: Boolean = true,
        transformColorForLightContent: (Color) -> Color =
            BarsControllerProvider.scrimBlendTransform,
    ) {
        // Both bars receive the same color, darkIcons and transform. navigationDarkIcons is passed
        // only to the navigation bar.
        setStatusBarStyle(color, darkIcons, transformColorForLightContent)
        setNavigationBarStyle(color, darkIcons, navigationDarkIcons, transformColorForLightContent)
    }

    fun setStatusBarStyle(
        color: Color,
        darkIcons: Boolean,
        transformColorForLightContent: (Color) -> Color,
    )

    fun setNavigationBarStyle(
        color: Color,
        darkIcons: Boolean,
        navigationDarkIcons: Boolean,
        transformColorForLightContent: (Color) -> Color,
    )
}
