package app.navigation

object PopUpToInclusiveLambda : (t4.l0_2) -> Unit {
    /**
     * Only sets a to true; passed by NavigateFirstScreenLambda as a stateless object.
     */
    override fun invoke(popUpTo: t4.l0_2) {
        popUpTo.a = true
    }
}
