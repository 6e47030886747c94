package app.chat.ui

object GoToConnectedAppsSemantics : Function1<z1.y_2, Unit> {
    override fun invoke(semantics: z1.y_2) {
        // Fixed string, the same for every node using this object.
        z1.u_2.c(semantics, "goToConnectedApps")
    }
}
