package ui.edgetoedge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

/**
 * Use this object to configure the device system bars.
 * Access the controller with [rememberBarsController]; inside dialogs it resolves the dialog's own window.
 */
object BarsControllerProvider {

    /**
     * Scrim color that [scrimBlendTransform] composites over the status bar/navigation bar color.
     */
    val scrimColor = Color.Black.copy(alpha = 0.3f)

    /**
     * Default blend transform that composites [scrimColor] over the status/navigation bar color when
     * [SystemBarsStyler.setSystemBarsStyle] requests `darkIcons` that the bar can't show.
     */
    val scrimBlendTransform: (Color) -> Color = ScrimBlendTransform

    /**
     * Within lower level Composables access this provider with this function to be able to configure status bar,
     * and navigation bar color
     */
    @Composable
    fun rememberBarsController(
    ): WindowBarsController {
        val view = LocalView.current
        // A Compose dialog's view parent provides the dialog's own window, which takes priority.
        // Otherwise the context chain is walked to the Activity, and the result can be null.
        val window = (view.parent as? DialogWindowProvider)?.window ?: view.context.findWindow()
        // Keyed on view and window, so a new controller is built when either changes. Otherwise
        // the same instance is kept across recompositions.
        return remember(view, window) {
            WindowBarsController(view, window)
        }
    }

    /**
     * A single object, so the default transform is the same instance on every call. Black at 0.3
     * alpha over opaque white gives about 0.7 per channel: 0.3×0 + 0.7×1.
     */
    private object ScrimBlendTransform : (Color) -> Color {
        override fun invoke(color: Color): Color = scrimColor.compositeOver(color)
    }
}

// Walks the ContextWrapper chain up to the hosting Activity's window.
private tailrec fun Context.findWindow(): Window? = when (this) {
    is Activity -> window
    is ContextWrapper -> baseContext.findWindow()
    else -> null
}
