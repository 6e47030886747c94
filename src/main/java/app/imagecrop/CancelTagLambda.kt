/*
 * Sets a fixed test tag on the cancel button's semantics so UI tests can find it.
 */
package app.imagecrop

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object CancelTagLambda : Function1<SemanticsPropertyReceiver, Unit> {
  override fun invoke(receiver: SemanticsPropertyReceiver) {
    receiver.testTag = "mediaCropCancel"
  }
}
