/*
 * Builds a leading-icon lambda from any painter and description, using the same grey tint as
 * SignInComposables; each call returns a new lambda.
 */
package signin

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import com.cynelin.R

internal fun textFieldLeadingIcon(
    icon: Painter,
    text: String
): @Composable () -> Unit = {
    Icon(
        painter = icon,
        contentDescription = text,
        tint = colorResource(R.color.colorSecondaryGrey)
    )
}
