/*
 * Builds a composable lambda that draws the given painter as an image, using the back_button
 * string resource as its accessibility description.
 */
package com.cynelin.ui.setup.connect_imessages

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import com.cynelin.R

fun backButtonContent(painter: Painter): @Composable () -> Unit = {
    Image(
        painter = painter,
        contentDescription = stringResource(R.string.back_button)
    )
}
