/*
 * Draws the ic_m3_back_arrow drawable as a Material 3 Icon; the messaging settings screen places
 * it inside its back button.
 */
package app.settings.messaging

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.cynelin.R

object BackArrowIcons {
    @Composable
    fun BackArrowComposable() {
        val icon = R.drawable.ic_m3_back_arrow

        Icon(
            painter = painterResource(id = icon),
            contentDescription = ""
        )
    }
}
