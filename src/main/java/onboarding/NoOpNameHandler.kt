package onboarding

/**
 * Next-screen callback that does nothing.
 */
class NoOpNameHandler : (String) -> Unit {
    override fun invoke(name: String) { }
    companion object {
        /**
         * Shared instance; the handler keeps no state, so one is enough.
         */
        val instance = NoOpNameHandler()
    }
}
