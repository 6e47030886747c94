/*
 * Composable row content for a button that shows the given text in a color chosen from the enabled
 * flag and a theme check.
 */
package app.chat.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.c0_2
import androidx.compose.material3.z4_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class FilledTonalButtonContent(
    private val text: String,
    private val enabled: Boolean,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(buttonScope: RowScope) {
        // Enabled text takes one color from the current scheme; disabled text takes one of two
        // other colors, depending on whether CoroutineUtils.isDarkTheme() returns false or true.
        val contentColor = if (enabled) {
            c0_2.a_5.current.j()
        } else if (!CoroutineUtils.isDarkTheme()) {
            c0_2.a_5.current.t()
        } else {
            c0_2.a_5.current.n()
        }
        Text(
            text = text,
            modifier = Modifier,
            color = contentColor,
            style = z4_2.a_5.current.m,
        )
    }
}
