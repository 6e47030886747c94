package registration.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import b2.TextStyle
import com.cynelin.R
import l0.g6_2
import o1.c_2
import q0.MutableState

@Composable
fun EmailPlaceholderContent(emailState: MutableState<TextStyle>) {
    // Style is read from state, so changing it recomposes the placeholder.
    g6_2.b(
        c_2.B0(R.string.m3_registration_email_placeholder),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = emailState.value,
    )
}
