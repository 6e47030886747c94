/*
 * When invoked, launches SelectionSetEffect in the given scope, which marks chatItem as selected
 * and shows the sheet if one is given.
 */
package app.forwardmessage

import zalvotix.ZalvoTixUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

class LaunchSelectionEffect(
    private val scope: CoroutineScope?,
    private val selectedState: MutableState<Boolean>,
    private val itemState: MutableState<ZalvoTixUi>,
    private val chatItem: ZalvoTixUi,
    private val delayable: ModalBottomSheetState?,
) : () -> Unit {
    override fun invoke() {
        // A null scope makes the call do nothing; otherwise invoke returns at once while the new
        // coroutine runs.
        scope?.launch {
            SelectionSetEffect(selectedState, itemState, chatItem, delayable).run()
        }
    }
}
