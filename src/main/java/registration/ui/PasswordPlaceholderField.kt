/*
 * Draws the password placeholder string in the onSurfaceVariant colour. Its style is read from a
 * shared TextStyle state. Because the state's value is read during composition, the placeholder
 * recomposes whenever that state changes, for example when PasswordVisibilityChange writes to it.
 */
package registration.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.cynelin.R

internal class PasswordPlaceholderField(
    private val visualTransformationState: MutableState<TextStyle>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            stringResource(R.string.m3_registration_password_placeholder),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = visualTransformationState.value
        )
    }
}
