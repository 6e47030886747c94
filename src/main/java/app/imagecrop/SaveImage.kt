package app.imagecrop

import android.graphics.Bitmap
import com.cynelin.ui.image_crop.ImageCropperActivity

/** Saves bitmap through the activity's file helper, then finishes the activity with the file. */
suspend fun saveImage(activity: ImageCropperActivity, bitmap: Bitmap, onComplete: () -> Unit) =
    SaveImageCoroutine(activity, bitmap, onComplete)()

/** The injected file helper (the activity's field is named binding). */
val ImageCropperActivity.fileHelper get() = binding
