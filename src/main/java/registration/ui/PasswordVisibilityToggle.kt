/*
 * Focus listener that swaps the held text style, highlighted while focused and regular otherwise,
 * so anything reading that state restyles itself.
 */
package registration.ui

import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import theme.AppTheme

class PasswordVisibilityToggle(private val passwordVisibleState: MutableState<TextStyle>) : (FocusState) -> Unit {
    override fun invoke(keyEvent: FocusState) {
        if (keyEvent.isFocused) {
            passwordVisibleState.value = AppTheme.textStyles.highlighted
        } else {
            passwordVisibleState.value = AppTheme.textStyles.regular
        }
    }
}
