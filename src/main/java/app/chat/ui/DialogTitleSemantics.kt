package app.chat.ui

import z1.u_2
import z1.y_2

/**
 * Applies the fixed string "messageTransferModeDialogTitle" to the semantics receiver through
 * u_2.c.
 */
object DialogTitleSemantics : (y_2) -> Unit {
    override fun invoke(receiver: y_2) {
        u_2.c(
            receiver,
            "messageTransferModeDialogTitle"
        )
    }
}
