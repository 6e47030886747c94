/*
 * Focus callback that switches a shared text style between the theme's focused and unfocused
 * tokens, so any composable reading focusState restyles when focus changes.
 */
package app.login

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle
import theme.AppThemeTokens
import androidx.compose.ui.focus.FocusState

class FocusStateListener(
    private val focusState: MutableState<TextStyle>
) : Function1<FocusState, Unit> {
    override fun invoke(it: FocusState) {
        if (it.isFocused) {
            focusState.value = AppThemeTokens.focusedTextStyle
        } else {
            focusState.value = AppThemeTokens.unfocusedTextStyle
        }
    }
}
