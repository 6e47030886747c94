package registration.ui

import b2.TextStyle
import q0.MutableState
import theme.AppTheme

class PasswordVisibilityToggle(private val passwordVisibleState: MutableState<TextStyle>) : (e1.w_2) -> Unit {
    override fun invoke(keyEvent: e1.w_2) {
        // Both branches replace the whole TextStyle, so no earlier style survives.
        if (keyEvent.d()) {
            passwordVisibleState.value = AppTheme.textStyles.highlighted
        } else {
            passwordVisibleState.value = AppTheme.textStyles.regular
        }
    }
}
