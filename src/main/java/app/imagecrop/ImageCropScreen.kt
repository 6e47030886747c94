/*
 * Shows a full-screen cropper for the image at a content path and reports the outcome to the
 * hosting ImageCropperActivity. The image is decoded once into a mutable ARGB_8888 bitmap and
 * handed to CropView, while a top row offers cancel, crop and keep-original actions. Pressing crop
 * raises isCropping, CropView reports start and completion through callbacks, and a completed
 * bitmap is passed to saveImage in the activity's lifecycle scope. Remembered flags drive a modal
 * progress dialog that stays up from crop start until a save callback clears it.
 */
package app.imagecrop

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import app.chat.ui.ThemedSurface
import components.AppText as ThemedText
import theme.AppTheme
import app.ui.draw.CropView
import com.cynelin.R
import com.cynelin.ui.image_crop.ImageCropperActivity
import crop.CropDefaults
import kotlinx.coroutines.launch

@Composable
fun ImageCropScreen(path: String?, saveLocally: Boolean) {
  val context = LocalContext.current
  // Crop properties and style start from the library defaults and are passed to CropView from
  // state on each recomposition.
  val cropProperties = remember { mutableStateOf(CropDefaults.defaultCropProperties()) }
  val cropStyle = remember { mutableStateOf(CropDefaults.defaultCropStyle()) }
  // remember has no key, so the bitmap is decoded once for the composable's lifetime and a later
  // path change does not decode it again.
  val imageBitmap = remember {
    // API levels above 28 decode with ImageDecoder, mapping a null path to Uri.EMPTY; older levels
    // use MediaStore getBitmap.
    if (Build.VERSION.SDK_INT > 28) {
      val source = ImageDecoder.createSource(context.contentResolver, path?.toUri() ?: Uri.EMPTY)
      // ImageDecoder returns an immutable bitmap, so a mutable ARGB_8888 copy is made; the older
      // branch copies the same way for a uniform format.
      ImageDecoder.decodeBitmap(source).copy(Bitmap.Config.ARGB_8888, true)
    } else {
      MediaStore.Images.Media.getBitmap(context.contentResolver, path?.toUri()).copy(Bitmap.Config.ARGB_8888, true)
    }
  }
  val image = remember { mutableStateOf(imageBitmap.asImageBitmap()) }
  val result = remember { mutableStateOf<ImageBitmap?>(null) }

  // isCropping is the trigger passed to CropView, while cropStarted and showDialog each keep the
  // progress dialog visible.
  val isCropping = remember { mutableStateOf(false) }
  val cropped = remember { mutableStateOf(false) }
  val cropStarted = remember { mutableStateOf(false) }
  val showDialog = remember { mutableStateOf(false) }

  Box(
    modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface),
    contentAlignment = Alignment.Center
  ) {
    Column(Modifier.fillMaxSize()) {
      Row (
        modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)
      ) {
        ThemedText(
          text = stringResource(R.string.cancel),
          color = AppTheme.colors.primaryText,
          lineHeight = 24.sp,
          fontSize = 16.sp,
          modifier = Modifier
            .clickable {
              // The cast requires the context chain to reach an ImageCropperActivity; cancelling
              // finishes with no Uri and RESULT_CANCELED.
              val activity = context.findComponentActivity() as ImageCropperActivity
              activity.finishWithResult(null, Activity.RESULT_CANCELED)
            }
            .semantics(properties = CancelTagLambda)
            .padding(20.dp),
        )
        Spacer(Modifier.weight(1f))
        ThemedText(
          text = stringResource(R.string.crop),
          color = AppTheme.colors.primaryText,
          lineHeight = 24.sp,
          fontSize = 16.sp,
          modifier = Modifier
            .clickable {
              // Only raises the flag; CropView receives it, and onCropComplete lowers it again.
              isCropping.value = true
            }
            .semantics(properties = CropTagLambda)
            .padding(20.dp),
        )
        ThemedText(
          text = stringResource(R.string.original),
          color = AppTheme.colors.primaryText,
          lineHeight = 24.sp,
          fontSize = 16.sp,
          modifier = Modifier.padding(20.dp).semantics(properties = OriginalTagLambda)
            .clickable {
              // With saveLocally the uncropped decoded bitmap is saved and the dialog stays up
              // until HideDialogAction clears showDialog; otherwise the original path is returned
              // with RESULT_OK.
              if (saveLocally) {
                showDialog.value = true
                val activity = context.findComponentActivity() as ImageCropperActivity
                val onSaved = HideDialogAction(showDialog)
                // lifecycleScope ties the save coroutine to the activity, so it is cancelled if
                // the activity is destroyed.
                activity.lifecycleScope.launch { saveImage(activity, imageBitmap, onSaved) }
              } else {
                val activity = context.findComponentActivity() as ImageCropperActivity
                activity.finishWithResult(path?.toUri(), Activity.RESULT_OK)
              }
            },
        )
      }
      ThemedSurface()
      CropView(
        modifier = Modifier.fillMaxWidth().weight(1f),
        image = image.value,
        contentDescription = stringResource(R.string.image_cropper),
        cropStyle = cropStyle.value,
        cropProperties = cropProperties.value,
        isCropping = isCropping.value,
        onCropStart = {
          cropStarted.value = true
        },
        onCropComplete = {
          result.value = it
          cropStarted.value = false
          showDialog.value = true
          isCropping.value = false
          cropped.value = true
          val croppedImage = result.value
          if (croppedImage != null) {
            val activity = context.findComponentActivity() as ImageCropperActivity
            val bitmap = croppedImage.asAndroidBitmap()
            // Has the same effect as HideDialogAction: clearing showDialog removes the overlay
            // once cropStarted is already false.
            val onSaved = { showDialog.value = false }
            activity.lifecycleScope.launch { saveImage(activity, bitmap, onSaved) }
          }
        }
      )
    }
  }
  // EmptyLambda as onDismissRequest means back presses and outside taps cannot close the progress
  // dialog while work is pending.
  if (showDialog.value || cropStarted.value) {
    Dialog(onDismissRequest = EmptyLambda, content = CropComposables.`contentLambda$1`)
  }
}

/**
 * Recursively unwraps ContextWrapper base contexts until a ComponentActivity is found, returning
 * null when the chain ends in any other context.
 */
fun Context.findActivity(): ComponentActivity? = when (this) {
  is ComponentActivity -> this
  is ContextWrapper -> baseContext.findActivity()
  else -> null
}

/**
 * Performs the same walk as findActivity; the button and crop handlers above call this one.
 */
fun Context.findComponentActivity(): ComponentActivity? = when (this) {
  is ComponentActivity -> this
  is ContextWrapper -> baseContext.findComponentActivity()
  else -> null
}
