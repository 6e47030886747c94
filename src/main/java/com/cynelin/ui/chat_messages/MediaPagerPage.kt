/*
 * Renders one page of a media pager as an asynchronously loaded image of the message's media item
 * at that page index. Every page built from one instance reads the same scale and offset states,
 * so a zoom or pan written to them moves all of those pages together.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import coil.ImageLoader
import coil.compose.AsyncImage
import com.cynelin.R
import ui.MessageUI

internal class MediaPagerPage(
    private val chatState: MessageUI,
    private val scale: MutableState<Float>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>,
    private val imageLoader: ImageLoader
) {

    // Content of one pager page, centered in the enclosing box and zoomed by the shared transform state
    @Composable
    fun BoxScope.invoke(scope: com.google.accompanist.pager.PagerScope, page: Int) {
        // Throws if page is outside mediaData's range, so the pager's page count must match the
        // list size.
        val filePath = chatState.mediaData[page].filePath
        val continueStr = stringResource(R.string.btn_continue)
        // Scale is clamped to 1..3 on both axes, so a stored 0.5 draws at 1 and a stored 5 draws
        // at 3; the offsets pass through unclamped.
        AsyncImage(
            model = filePath,
            contentDescription = continueStr,
            imageLoader = imageLoader,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize()
                .graphicsLayer(
                    scaleX = scale.value.coerceIn(1f..3f),
                    scaleY = scale.value.coerceIn(1f..3f),
                    translationX = offsetX.value,
                    translationY = offsetY.value
                ),
            contentScale = ContentScale.Fit
        )
    }
}
