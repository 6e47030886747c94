/*
 * Holds one composable, identical in output to NotificationsBackArrowIcons, that draws the
 * back-arrow drawable through an Image with an empty content description.
 */
package com.cynelin.ui.settings.notifications

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.cynelin.R

object NotificationsBackArrowIconsAlt {

    @Composable
    fun backArrowIconLambda() {
        Image(
            painter = painterResource(id = R.drawable.ic_m3_back_arrow),
            contentDescription = ""
        )
    }
}
