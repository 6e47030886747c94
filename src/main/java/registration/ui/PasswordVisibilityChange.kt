package registration.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle
import theme.AppThemeTokens

/**
 * Only swaps between two theme styles. When the same state is passed to PasswordPlaceholderField,
 * each event restyles the placeholder.
 */
internal class PasswordVisibilityChange(
    private val visualTransformationState: MutableState<TextStyle>
) : (e1.w_2) -> Unit {

    override fun invoke(event: e1.w_2) {
            if (event.d()) {
                visualTransformationState.value = AppThemeTokens.default.focusedHint
            } else {
                visualTransformationState.value = AppThemeTokens.default.hint
            }
        }
}
