/*
 * Supplies a back-arrow image with an empty content description as reusable composable content for
 * a back button.
 */
package app.settings.security

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.cynelin.R

val backButtonContent: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_m3_back_arrow),
        contentDescription = ""
    )
}
