/*
 * Replaces a held state value with one built from each incoming event.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

class TimestampStateUpdater(
    private val state: MutableState<p2.j_2>,
) : (t1.o_2) -> Unit {
    override fun invoke(event: t1.o_2) {
        state.value = p2.j_2(event.a())
    }
}
