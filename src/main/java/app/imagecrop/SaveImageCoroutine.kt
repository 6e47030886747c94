/*
 * Saves a bitmap through the activity's file helper on the IO dispatcher, then finishes the
 * activity with the saved file's URI or with an error code.
 */
package app.imagecrop

import android.app.Activity
import android.graphics.Bitmap
import androidx.core.net.toUri
import com.cynelin.ui.image_crop.ImageCropperActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveImageCoroutine(
    val activity: ImageCropperActivity,
    val bitmap: Bitmap,
    val onComplete: () -> Unit
) {
    suspend operator fun invoke() {
        val fileHelper = activity.fileHelper

        val resultFile = withContext(Dispatchers.IO) {
            fileHelper.saveBitmap(bitmap)
        }

        // onComplete runs before the activity finishes, whether the save produced a file or not.
        onComplete()

        if (resultFile != null) {
            val resultUri = resultFile.toUri()
            activity.finishWithResult(resultUri, Activity.RESULT_OK)
        } else {
            // When saveBitmap returns null, the activity finishes with no URI and result code 5
            // instead of RESULT_OK.
            activity.finishWithResult(null, 5)
        }
    }
}
