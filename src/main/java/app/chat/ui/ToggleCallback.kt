package app.chat.ui

/**
 * Invokes the callback with the negated current value.
 */
internal class ToggleCallback(
    private val onChange: (Boolean) -> Unit,
    private val current: Boolean
) : () -> Unit {
    /**
     * current is fixed when this is built, so repeated calls send the same negated value.
     */
    override fun invoke() {
        onChange(!current)
    }
}
