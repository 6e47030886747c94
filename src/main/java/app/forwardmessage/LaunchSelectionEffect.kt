package app.forwardmessage

import zalvotix.ZalvoTixUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import l0.b3_2
import q0.m1_2

/**
 * Does nothing when scope is null. Otherwise the state changes in a launched coroutine, after
 * invoke has already returned.
 */
class LaunchSelectionEffect(
    private val scope: CoroutineScope?,
    private val selectedState: m1_2<Boolean>,
    private val itemState: m1_2<ZalvoTixUi>,
    private val chatItem: ZalvoTixUi,
    private val delayable: b3_2?,
) : () -> Unit {
    override fun invoke() {
        scope?.launch {
            SelectionSetEffect(selectedState, itemState, chatItem, delayable).run()
        }
    }
}
