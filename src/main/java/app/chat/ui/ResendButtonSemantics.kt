package app.chat.ui

object ResendButtonSemantics : Function1<z1.y_2, Unit> {
    override fun invoke(semantics: z1.y_2) {
        // Exact literal; any lookup by this text must change along with it.
        z1.u_2.c(semantics, "failedMessageResendButton")
    }
}
