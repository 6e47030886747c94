package app.onboarding.nav

/**
 * Initial horizontal offset for the forward slide-in. The container width is ignored and 1800 is always returned.
 */
object ForwardDurationProvider : (Int) -> Int {
    /**
     * Fixed offset, so the starting point does not scale with screen width.
     */
    override fun invoke(targetState: Int): Int {
        return 1800
    }
}
