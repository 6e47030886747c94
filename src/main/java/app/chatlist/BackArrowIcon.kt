/*
 * Holds one composable lambda, built once and reused, that draws the back-arrow drawable as an
 * image.
 */
package app.chatlist

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.cynelin.R

internal object BackArrowIcon {
    val instance: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_m3_back_arrow),
            contentDescription = ""
        )
    }
}
