/*
 * Reusable composable lambdas for toolbar icons, each drawing a drawable with a localized content
 * description for accessibility.
 */
package app.ui.profile

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.cynelin.R

internal object ToolbarComposables {

    /**
     * With no modifier or content scale given, the arrow is drawn at its own size.
     */
    val backArrowContent: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_m3_back_arrow),
            contentDescription = stringResource(id = R.string.back_button),
        )
    }

    /**
     * FillWidth scales the three-dots image to the available width while keeping its aspect ratio.
     */
    val moreMenuContent: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_m3_three_dots),
            contentDescription = stringResource(id = R.string.more_menu),
            contentScale = androidx.compose.ui.layout.ContentScale.FillWidth
        )
    }
}
