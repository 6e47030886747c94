/*
 * Applies system bar colors and icon appearance to a window through WindowInsetsControllerCompat.
 * Each setter first requests light or dark icons, then reads the flag back; if it did not take,
 * the bar color is passed through the transform so that dark-icon requests stay legible. A null
 * window leaves the controller null, and every call then does nothing.
 */
package ui.edgetoedge

import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowInsetsControllerCompat as s0_2

class WindowBarsController(
    view: View,
    private val window: Window?,
) : SystemBarsStyler {
    private val edgeToEdgeHelper: s0_2? = window?.let {
        s0_2(
            it,
            view
        )
    }

    override fun setStatusBarStyle(
        color: Color,
        darkIcons: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        edgeToEdgeHelper?.isAppearanceLightStatusBars = darkIcons

        window?.statusBarColor = when {
            // For example, with white and darkIcons true, if the flag reads back false, the
            // default transform paints a 30% black scrim over the white.
            darkIcons && edgeToEdgeHelper?.isAppearanceLightStatusBars != true -> {
                transformColorForLightContent(color).toArgb()
            }
            else -> color.toArgb()
        }
    }

    override fun setNavigationBarStyle(
        color: Color,
        darkIcons: Boolean,
        navigationDarkIcons: Boolean,
        transformColorForLightContent: (Color) -> Color,
    ) {
        edgeToEdgeHelper?.isAppearanceLightNavigationBars = darkIcons

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.isNavigationBarContrastEnforced = navigationDarkIcons
        }
        window?.navigationBarColor = when {
            darkIcons && edgeToEdgeHelper?.isAppearanceLightNavigationBars != true -> {
                transformColorForLightContent(color).toArgb()
            }
            else -> color.toArgb()
        }
    }
}
