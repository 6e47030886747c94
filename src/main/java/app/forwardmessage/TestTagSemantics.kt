/*
 * Holds a tag and, when invoked on a semantics receiver, passes both to t2.z_2.a.
 */
package app.forwardmessage

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class TestTagSemantics(private val tag: t2.x_2) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        t2.z_2.a(receiver, tag)
    }
}
