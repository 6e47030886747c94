package app.login

import androidx.compose.material.Text
import androidx.compose.material3.b0_2
import androidx.compose.material3.c0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.cynelin.R

/**
 * Placeholder for the password field.
 */
class PasswordPlaceholder(
    private val passwordState: MutableState<TextStyle>
) {
    @Composable
    operator fun invoke() {
        // The style is read from state, so this recomposes whenever FocusStateListener swaps the
        // focused and unfocused styles.
        Text(
            text = stringResource(
                id = R.string.m3_login_password_placeholder
            ),
            color = (c0_2.a_5.current as b0_2).o(),
            style = passwordState.value
        )
    }
}
