/*
 * Sets the selection flag, stores chatItem, then shows the sheet and suspends while it opens; a
 * null delayable skips the sheet.
 */
package app.forwardmessage

import zalvotix.ZalvoTixUi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

class SelectionSetEffect(
    private val selectedState: MutableState<Boolean>,
    private val itemState: MutableState<ZalvoTixUi>,
    private val chatItem: ZalvoTixUi,
    private val delayable: ModalBottomSheetState?,
) {
    suspend fun run() {
        selectedState.value = true
        itemState.value = chatItem
        delayable?.show()
    }
}
