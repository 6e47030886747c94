package app.login

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle
import theme.AppThemeTokens
import e1.w_2

/**
 * Swaps the text style on each focus event.
 */
class FocusStateListener(
    private val focusState: MutableState<TextStyle>
) : Function1<w_2, Unit> {
    override fun invoke(it: w_2) {
        // Both branches write, so the style always follows the latest event.
        if (it.d()) {
            focusState.value = AppThemeTokens.focusedTextStyle
        } else {
            focusState.value = AppThemeTokens.unfocusedTextStyle
        }
    }
}
