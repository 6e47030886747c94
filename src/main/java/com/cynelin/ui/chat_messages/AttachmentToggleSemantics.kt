package com.cynelin.ui.chat_messages

/**
 * Holds no state, so one shared instance serves every call site.
 */
object AttachmentToggleSemantics : Function1<z1.y_2, Unit> {
    override fun invoke(semanticsReceiver: z1.y_2) {
        z1.u_2.c(semanticsReceiver, "attachmentIconToogle")
    }
}
