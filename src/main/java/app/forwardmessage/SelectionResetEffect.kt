package app.forwardmessage

import zalvotix.ZalvoTixUi
import l0.b3_2
import q0.m1_2

/**
 * Clears the selection before storing chatItem. A null delayable skips the c call.
 */
class SelectionResetEffect(
    private val selectedState: m1_2<Boolean>,
    private val itemState: m1_2<ZalvoTixUi>,
    private val chatItem: ZalvoTixUi,
    private val delayable: b3_2?,
) {
    suspend fun run() {
        selectedState.value = false
        itemState.value = chatItem
        delayable?.c()
    }
}
