/*
 * Draws the password placeholder text in onSurfaceVariant, styled by a shared TextStyle state.
 * passwordState.value is read during composition, so the text recomposes with the new style
 * whenever that state is assigned, for example by a focus listener like FocusStateListener.
 */
package app.login

import androidx.compose.material3.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.cynelin.R

class PasswordPlaceholder(
    private val passwordState: MutableState<TextStyle>
) {
    @Composable
    operator fun invoke() {
        Text(
            text = stringResource(
                id = R.string.m3_login_password_placeholder
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = passwordState.value
        )
    }
}
