/*
 * Callback that hides a dialog by setting the given boolean state to false when it is invoked.
 */
package app.imagecrop

import androidx.compose.runtime.MutableState

internal class HideDialogAction(
  state: MutableState<Boolean>,
) : Function0<Unit> {
  val state: MutableState<Boolean>

  init {
    this.state = state
  }

  override fun invoke() {
    val mutableState = state
    mutableState.value = false
  }
}
