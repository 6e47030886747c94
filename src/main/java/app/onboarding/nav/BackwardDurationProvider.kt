package app.onboarding.nav

/**
 * Initial horizontal offset for the backward slide-in. The container width is ignored and -1800 is always returned.
 */
object BackwardDurationProvider : (Int) -> Int {
    /**
     * Negative, so the screen enters from the left; width is ignored.
     */
    override fun invoke(i: Int): Int {
        return -1800
    }
}
