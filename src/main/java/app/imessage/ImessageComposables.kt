package app.imessage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cynelin.R

/**
 * Label of the Apple ID field.
 */
val appleIdLabelLambda: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.m3_connect_imessage_apple_id),
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * Label of the Apple ID password field.
 */
val passwordLabelLambda: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.m3_connect_imessage_apple_id_password),
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * Content of the "don't have an Apple ID" text button, in primary color.
 */
val dontHaveAppleIdLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.m3_connect_imessage_dont_have_apple_id),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelLarge
    )
}
