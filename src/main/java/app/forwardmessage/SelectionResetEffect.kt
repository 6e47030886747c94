package app.forwardmessage

import zalvotix.ZalvoTixUi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

/**
 * Clears the selection before storing chatItem. A null delayable skips showing the sheet.
 */
class SelectionResetEffect(
    private val selectedState: MutableState<Boolean>,
    private val itemState: MutableState<ZalvoTixUi>,
    private val chatItem: ZalvoTixUi,
    private val delayable: ModalBottomSheetState?,
) {
    suspend fun run() {
        selectedState.value = false
        itemState.value = chatItem
        delayable?.show()
    }
}
