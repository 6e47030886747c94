/*
 * Supplies the starting crop settings and styling as factory functions that build fresh
 * CropProperties and CropStyle values on each call.
 */
package crop

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import model.AspectRatioPresets
import model.CropShapePresets

object CropDefaults {
    /**
     * Picks the third aspect-ratio preset and the first crop-shape preset by index, so both preset
     * lists must be at least that long.
     */
    fun defaultCropProperties() = CropProperties(
        cropType = CropType.Dynamic,
        aspectRatio = AspectRatioPresets.items[2].aspectRatio,
        contentScale = ContentScale.Fit,
        cropShape = CropShapePresets.items[0],
        handleSize = 20.dp,
        maxZoom = 10f,
        pannable = true,
        fling = false,
        rotatable = false,
        zoomable = true,
    )

    fun defaultCropStyle() = CropStyle(
        drawGrid = true,
        drawOverlay = true,
        strokeWidth = 1.dp,
        overlayColor = Color.Gray,
        handleColor = Color.White,
    )
}
