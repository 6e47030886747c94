/*
 * Trailing button for the password field that picks one of two painters from visibleState and
 * flips that state when tapped.
 */
package app.login

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter

class PasswordVisibilityIcon(
    private val hiddenIcon: Painter,
    private val visibleIcon: Painter,
    private val visibleState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // A true state shows hiddenIcon, and a false state shows visibleIcon.
        val iconPainter = if (visibleState.value) {
            hiddenIcon
        } else {
            visibleIcon
        }
        IconButton(
            onClick = remember(visibleState) {
                PasswordVisibilityToggle(visibleState)
            }
        ) {
            LoginTrailingIcon(
                iconPainter = iconPainter
            )()
        }
    }
}
