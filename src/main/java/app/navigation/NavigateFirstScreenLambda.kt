package app.navigation

object NavigateFirstScreenLambda : (t4.e0_2) -> Unit {
    /**
     * Sets b to true, then passes firstScreenConnectImessage and PopUpToInclusiveLambda to a.
     */
    override fun invoke(navigate: t4.e0_2) {
        navigate.b = true
        navigate.a("firstScreenConnectImessage", PopUpToInclusiveLambda)
    }
}
