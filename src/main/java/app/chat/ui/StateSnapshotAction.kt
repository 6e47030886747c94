/*
 * On each invoke, sets visible to true, copies the current values of nameSource and descSource
 * into nameState and descState, and stores the constructor's index in indexState.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

class StateSnapshotAction(
    private val visible: MutableState<Boolean>,
    private val nameState: MutableState<f1.c_2>,
    private val nameSource: MutableState<f1.c_2>,
    private val descState: MutableState<p2.j_2>,
    private val descSource: MutableState<p2.j_2>,
    private val indexState: MutableState<Int>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        visible.value = true
        nameState.value = nameSource.value
        descState.value = descSource.value
        indexState.value = index
    }
}
