/*
 * Holds icon content for the settings screen as composable lambdas, each drawing one drawable with
 * Image, so they can be passed directly as IconButton content.
 */
package app.legal

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.cynelin.R

object SettingsIcons {
    val backIcon: @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.ic_m3_back_arrow),
            contentDescription = ""
        )
    }

    val settingsShareIcon: @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.ic_m3_settings_share),
            contentDescription = null
        )
    }

    /**
     * Draws the same share drawable as settingsShareIcon and is used as the second link row's
     * button content.
     */
    val settingsShareIcon1: @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.ic_m3_settings_share),
            contentDescription = null
        )
    }
}
