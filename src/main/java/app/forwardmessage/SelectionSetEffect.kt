package app.forwardmessage

import zalvotix.ZalvoTixUi
import l0.b3_2
import q0.m1_2

/**
 * Same order as the reset effect, but it marks the item selected.
 */
class SelectionSetEffect(
    private val selectedState: m1_2<Boolean>,
    private val itemState: m1_2<ZalvoTixUi>,
    private val chatItem: ZalvoTixUi,
    private val delayable: b3_2?,
) {
    suspend fun run() {
        selectedState.value = true
        itemState.value = chatItem
        delayable?.c()
    }
}
