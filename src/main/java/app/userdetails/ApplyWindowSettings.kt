package app.userdetails

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat

/**
 * Colours the activity's status and navigation bars like the screen's background, with dark bar
 * icons in a light theme. A context that is no activity has no window to change.
 */
@Composable
fun ApplyWindowSettings(context: Context) {
    val barColor = MaterialTheme.colorScheme.background.toArgb()
    val darkIcons = !isSystemInDarkTheme()
    SideEffect {
        val window = (context as? Activity)?.window ?: return@SideEffect
        window.statusBarColor = barColor
        window.navigationBarColor = barColor
        val insets = WindowCompat.getInsetsController(window, window.decorView)
        insets.isAppearanceLightStatusBars = darkIcons
        insets.isAppearanceLightNavigationBars = darkIcons
    }
}
