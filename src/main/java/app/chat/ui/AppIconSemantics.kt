package app.chat.ui

class AppIconSemantics(private val iconIndex: Int) : Function1<z1.y_2, Unit> {

    override fun invoke(semantics: z1.y_2) {
        // iconIndex is appended to the literal, e.g. 2 gives "availableTransferModeAppIcon = 2".
        z1.u_2.c(semantics, "availableTransferModeAppIcon = " + iconIndex)
    }
}
