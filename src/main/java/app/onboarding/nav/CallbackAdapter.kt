package app.onboarding.nav

/**
 * Function wrapper that forwards each invocation to [callback].
 *
 * @param callback A no-argument, no-return Kotlin function to be executed.
 */
class CallbackAdapter(private val callback: () -> Unit) : () -> Unit {
    /**
     * Equality is by identity, so two separate adapters over the same callback are never equal.
     */
    override fun invoke() {
        callback()
    }
}
