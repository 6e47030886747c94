/*
 * Draws the email placeholder string in the theme's onSurfaceVariant color, using whatever text
 * style the passed state holds; reading the state here makes focus-driven style changes recompose
 * it.
 */
package registration.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.cynelin.R
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.MutableState

@Composable
fun EmailPlaceholderContent(emailState: MutableState<TextStyle>) {
    Text(
        stringResource(R.string.m3_registration_email_placeholder),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = emailState.value,
    )
}
