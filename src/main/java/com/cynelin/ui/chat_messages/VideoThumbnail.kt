/*
 * Shows a thumbnail for a video. A frame is read from the video at url once per url with
 * MediaMetadataRetriever. If reading throws, the placeholder drawable is drawn into a bitmap
 * instead. That bitmap is handed to Coil's AsyncImage through a remembered image loader, and taps
 * and long presses are forwarded to the callbacks.
 */
package com.cynelin.ui.chat_messages

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.cynelin.R

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VideoThumbnail(
    url: String,
    index: Int,
    alpha: Float = 1.0f,
    isLarge: Boolean,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
) {
    val context = LocalContext.current
    // remember is keyed on url, so the frame is extracted again when a different url is passed.
    val bitmap: Bitmap? =
        remember(url) {
            // The outer catch handles failures from setDataSource, frameAtTime and release alike.
            try {
                val retriever = MediaMetadataRetriever()
                // The inner finally releases the retriever even when reading throws, before the
                // outer catch substitutes the placeholder.
                try {
                    retriever.setDataSource(context, Uri.parse(url))
                    // This is the value of the try expression and becomes the bitmap. frameAtTime
                    // can return null, leaving no model for AsyncImage.
                    retriever.frameAtTime
                } finally {
                    retriever.release()
                }
            } catch (e: Exception) {
                // Fall back to the placeholder drawable rendered into a bitmap
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_image_placeholder)
                // If the drawable cannot be loaded, the bitmap stays null.
                drawable?.let { drawableNonNull ->
                    Bitmap.createBitmap(
                        drawableNonNull.intrinsicWidth,
                        drawableNonNull.intrinsicHeight,
                        Bitmap.Config.ARGB_8888,
                    ).apply {
                        // The canvas takes the drawable's intrinsic size, so these bounds make the
                        // drawable fill the whole bitmap.
                        val canvas = android.graphics.Canvas(this)
                        drawableNonNull.setBounds(0, 0, canvas.width, canvas.height)
                        drawableNonNull.draw(canvas)
                    }
                }
            }
        }
    // The loader has no key, so it is built once and kept for as long as this composable stays in
    // composition.
    val imageLoader =
        remember {
            ImageLoader.Builder(context)
                .components {
                    // ImageDecoderDecoder needs API 28 (P) or later, so earlier versions get
                    // GifDecoder instead.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory()) // Use GifDecoder for older versions
                    }
                }
                .build()
        }

    // Large thumbnails are 500 dp, all others 250 dp.
    val size = if (isLarge) 500.dp else 250.dp
    // Coil accepts a Bitmap directly as the model. The fallback painter covers a null bitmap, and
    // the placeholder and error painters use the same drawable.
    AsyncImage(
        model = bitmap,
        contentDescription = stringResource(R.string.video_thumbnail),
        imageLoader = imageLoader,
        contentScale = ContentScale.Crop,
        alpha = alpha,
        modifier =
            Modifier
                .fillMaxSize(1f)
                .size(size)
                .semantics(mergeDescendants = false) {
                    testTag = "video_${url.split("/").last()}"
                }
                .clickable { onClick() }
                .combinedClickable(
                    onLongClick = { onLongClick() },
                    onClick = { onClick() },
                ),
        placeholder = painterResource(id = R.drawable.ic_image_placeholder),
        error = painterResource(id = R.drawable.ic_image_placeholder),
        fallback = painterResource(id = R.drawable.ic_image_placeholder),
    )
}
