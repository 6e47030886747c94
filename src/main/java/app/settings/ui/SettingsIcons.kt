/*
 * Defines a composable lambda that draws the back-arrow drawable, passed as the settings back
 * button's content.
 */
package app.settings.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.cynelin.R

val M3BackArrowIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(
            id = R.drawable.ic_m3_back_arrow
        ),
        contentDescription = ""
    )
}
