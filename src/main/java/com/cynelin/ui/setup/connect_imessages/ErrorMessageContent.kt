/*
 * Chooses a trailing icon from two nullable states. A non-empty passwordState value shows icon in
 * the theme's error color. An empty one, together with an email that contains "@", shows
 * alternateIcon in the secondary color. Any other case draws nothing.
 */
package com.cynelin.ui.setup.connect_imessages

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme

@Composable
internal fun ErrorMessageContent(
    icon: ImageVector,
    alternateIcon: ImageVector,
    passwordState: MutableState<String?>,
    emailState: MutableState<String?>
) {
    val passwordText = passwordState.value
    if (passwordText != null && passwordState.value != "") {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(25.dp),
            tint = MaterialTheme.colorScheme.error
        )
    } else if (passwordState.value != null && emailState.value.orEmpty().contains("@", false)) {
        Icon(
            imageVector = alternateIcon,
            contentDescription = null,
            modifier = Modifier.size(25.dp),
            tint = MaterialTheme.colorScheme.secondary
        )
    }
}
