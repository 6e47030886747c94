package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import extensions.ComposeExtensions
import theme.AppThemeTokens
import theme.buttonText

/**
 * Draws the "Retry" label for a button. The primaryColor flag picks one of two colours, and the
 * label uses the theme's button text style with padding.
 */
class RetryTextButton(
    private val primaryColor: Boolean,
) {
    /**
     * Content is an extension on RowScope, so it can only be called inside a row scope, such as a
     * button's content slot.
     */
    @Composable
    fun RowScope.Content() {
        // The colour is chosen again on each recomposition, so a theme change is picked up.
        val color = if (primaryColor) {
            MaterialTheme.colorScheme.t()
        } else {
            androidx.compose.ui.graphics.Color.d
        }
        androidx.compose.material3.Text(
            text = "Retry",
            modifier = ComposeExtensions.padding(
                androidx.compose.ui.Modifier,
                8,
            ),
            color = color,
            style = AppThemeTokens.typography.buttonText,
        )
    }
}
