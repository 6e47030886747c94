/*
 * Semantics lambda that passes each receiver, along with a config fixed at construction that may
 * be null, to t2.z_2.a.
 */
package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

private class ApplySemanticsCallback(
    private val semanticsConfig: t2.x_2?
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        t2.z_2.a(receiver, semanticsConfig)
    }
}
