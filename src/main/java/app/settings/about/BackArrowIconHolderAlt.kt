/*
 * Holds a composable lambda that draws the same back-arrow drawable, stored as a value so it can
 * serve as composable content.
 */
package app.settings.about

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.cynelin.R

object BackArrowIconHolderAlt {
    val backArrowIconAlt = @Composable {
        Image(
            painter = painterResource(id = R.drawable.ic_m3_back_arrow),
            contentDescription = ""
        )
    }
}
