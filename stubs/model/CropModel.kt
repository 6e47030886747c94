// Stands in for the model classes of the Compose-Cropper library (not served here): the crop
// frame's aspect ratio and shape, and the preset lists the crop defaults pick from.
package model

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** Width over height of the crop frame; Original keeps the image's own ratio. */
data class AspectRatio(val value: Float) {
    companion object {
        val Original = AspectRatio(-1f)
    }
}

/** The outline of the crop frame. */
data class CropShape(val title: String, val shape: Shape)

data class CropAspectRatio(val title: String, val aspectRatio: AspectRatio)

object AspectRatioPresets {
    val items = listOf(
        CropAspectRatio("9:16", AspectRatio(9 / 16f)),
        CropAspectRatio("2:3", AspectRatio(2 / 3f)),
        CropAspectRatio("Original", AspectRatio.Original),
        CropAspectRatio("1:1", AspectRatio(1f)),
        CropAspectRatio("16:9", AspectRatio(16 / 9f)),
        CropAspectRatio("3:4", AspectRatio(3 / 4f)),
    )
}

object CropShapePresets {
    val items = listOf(
        CropShape("Rect", RectangleShape),
        CropShape("Circle", CircleShape),
    )
}
