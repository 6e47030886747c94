package com.cynelin.ui.chat_messages

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object SearchSemanticsAction : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Stateless object, so one instance serves every node it is applied to.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        z1.u_2.c(semantics, "advanceSearchMessages")
    }
}
