/*
 * A focus listener that writes AppThemeTokens.default.focusedHint into the style state while
 * focused and hint otherwise. Every focus event triggers a write, even when the focus did not
 * change.
 */
package registration.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle
import theme.AppThemeTokens

internal class PasswordVisibilityChange(
    private val visualTransformationState: MutableState<TextStyle>
) : (androidx.compose.ui.focus.FocusState) -> Unit {

    override fun invoke(event: androidx.compose.ui.focus.FocusState) {
            if (event.isFocused) {
                visualTransformationState.value = AppThemeTokens.default.focusedHint
            } else {
                visualTransformationState.value = AppThemeTokens.default.hint
            }
        }
}
