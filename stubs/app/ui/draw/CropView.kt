// Stands in for the Compose-Cropper library's ImageCropper composable (not served here): it shows
// the image under a crop frame of the chosen aspect ratio, centred and as large as fits (the whole
// image for Original), and crops to that frame when asked. The frame can't be dragged or zoomed.
package app.ui.draw

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import crop.CropProperties
import crop.CropStyle

/**
 * When isCropping turns true, onCropStart runs, then onCropComplete gets the pixels inside the
 * frame.
 */
@Composable
fun CropView(
    modifier: Modifier = Modifier,
    image: ImageBitmap,
    contentDescription: String?,
    cropStyle: CropStyle,
    cropProperties: CropProperties,
    isCropping: Boolean,
    onCropStart: () -> Unit,
    onCropComplete: (ImageBitmap) -> Unit,
) {
    val ratio = frameRatio(image, cropProperties)
    Box(modifier, contentAlignment = Alignment.Center) {
        Image(image, contentDescription, Modifier.fillMaxSize(), contentScale = cropProperties.contentScale)
        if (cropStyle.drawOverlay) {
            Box(Modifier.aspectRatio(ratio).border(cropStyle.strokeWidth, cropStyle.handleColor, cropProperties.cropShape.shape))
        }
    }
    LaunchedEffect(isCropping) {
        if (isCropping) {
            onCropStart()
            onCropComplete(cropToFrame(image, ratio))
        }
    }
}

private fun frameRatio(image: ImageBitmap, properties: CropProperties): Float =
    properties.aspectRatio.value.takeIf { it > 0f } ?: (image.width.toFloat() / image.height)

/** The largest centred part of image with width over height equal to ratio. */
private fun cropToFrame(image: ImageBitmap, ratio: Float): ImageBitmap {
    val source = image.asAndroidBitmap()
    var width = source.width
    var height = (width / ratio).toInt()
    if (height > source.height) {
        height = source.height
        width = (height * ratio).toInt()
    }
    width = width.coerceIn(1, source.width)
    height = height.coerceIn(1, source.height)
    return Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height).asImageBitmap()
}
