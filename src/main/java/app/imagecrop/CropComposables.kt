/*
 * Exposes the progress overlay content under the name the crop screen's dialog uses.
 */
package app.imagecrop

import androidx.compose.runtime.Composable

internal object CropComposables {
  val `contentLambda$1`: @Composable () -> Unit = ContentLambda.INSTANCE
}
