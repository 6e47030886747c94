package com.cynelin.ui.new_message

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object ContactTransferModeSemantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(
        semantics: SemanticsPropertyReceiver,
    ) {
        // One shared instance, so every node gets the same fixed string.
        z1.u_2.c(
            semantics,
            "availableContactTransferModeImage",
        )
    }
}
