package app.chat.ui

object RetryConnectionSemantics : Function1<z1.y_2, Unit> {
    override fun invoke(semantics: z1.y_2) {
        // The literal, spaces included, goes to z1.u_2.c unchanged; keep it exact.
        z1.u_2.c(semantics, "Retry iMessage connection")
    }
}
