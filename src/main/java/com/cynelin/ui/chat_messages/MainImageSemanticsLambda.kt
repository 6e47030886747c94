/*
 * Sets a test tag built from both indices, so tests can find one image; for example, 2 and 5 give
 * "2_main_image_index_5_gallery_image_index".
 */
package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal class MainImageSemanticsLambda(
    private val mainImageIndex: Int,
    private val galleryImageIndex: Int
): (SemanticsPropertyReceiver) -> Unit {
  public override fun invoke(receiver: SemanticsPropertyReceiver) {
    receiver.testTag =
            "${mainImageIndex}_main_image_index_${galleryImageIndex}_gallery_image_index"
  }
}
