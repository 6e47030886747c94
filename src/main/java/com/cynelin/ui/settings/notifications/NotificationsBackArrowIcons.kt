/*
 * Holds one composable that draws the back-arrow drawable through an Image, passing an empty
 * string as its content description.
 */
package com.cynelin.ui.settings.notifications

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.cynelin.R

object NotificationsBackArrowIcons {

    @Composable
    fun backArrowIconLambda() {
        Image(
            painter = painterResource(id = R.drawable.ic_m3_back_arrow),
            contentDescription = ""
        )
    }
}
