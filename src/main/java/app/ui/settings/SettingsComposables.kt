/*
 * Holds a composable lambda that draws the back-arrow image with an empty content description.
 */
package app.ui.settings

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

object SettingsComposables {
    val backArrowIcon: @Composable () -> Unit = {
        Image(painterResource(com.cynelin.R.drawable.ic_m3_back_arrow), "")
    }
}
