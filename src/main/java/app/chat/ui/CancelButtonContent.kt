/*
 * Draws the label of a cancel button, coloured by whether cancelling is currently allowed.
 */
package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cynelin.R
import theme.AppTypography as AppThemeTokens

@Composable
fun CancelButtonContent(cancelEnableState: Boolean) {
    val textStyle = AppThemeTokens.labelLarge
    // Enabled uses the theme's primary colour and disabled a fixed gray; the label text stays the
    // same, and this composable adds no click handling of its own.
    val cancelTextColor =
        if (cancelEnableState) {
            MaterialTheme.colorScheme.primary
        } else {
            Color.Gray
        }
    Text(
        text = stringResource(id = R.string.cancel),
        modifier = Modifier.padding(8.dp),
        color = cancelTextColor,
        style = textStyle,
    )
}
