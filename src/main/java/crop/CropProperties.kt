/*
 * Holds one immutable set of crop options; its constructor is internal, so code outside this
 * module gets instances from functions such as CropDefaults.defaultCropProperties.
 */
package crop

import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import model.AspectRatio
import model.CropShape

data class CropProperties internal constructor(
    val cropType: CropType,
    val handleSize: Dp,
    val aspectRatio: AspectRatio,
    val contentScale: ContentScale,
    val cropShape: CropShape,
    val pannable: Boolean,
    val fling: Boolean,
    val rotatable: Boolean,
    val zoomable: Boolean,
    val maxZoom: Float,
)
