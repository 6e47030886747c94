/*
 * Draws an icon button that shows showIcon while the visibility state is true and hideIcon while
 * it is false. A click flips the state through VisibilityToggleAction. The icon itself is drawn by
 * AltLabelText.
 */
package registration.ui

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter

internal class VisibilityToggleButton(
    private val showIcon: Painter,
    private val hideIcon: Painter,
    private val visibilityState: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val icon = if (visibilityState.value) showIcon else hideIcon
        // Keyed on the state object, so one callback survives recompositions and a new one is made
        // only when a different state is passed in.
        val actionCallback = remember(visibilityState) { VisibilityToggleAction(visibilityState) }
            IconButton(actionCallback) {
                AltLabelText(icon)()
            }
    }
}
