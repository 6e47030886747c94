package app.chat.ui

/**
 * Reports false to the result callback, then dismisses.
 */
internal class DismissAction(
    private val onDismiss: () -> Unit,
    private val onResult: (Boolean) -> Unit
) : () -> Unit {
    /**
     * The result callback always runs before onDismiss is called.
     */
    override fun invoke() {
        onResult(false)
        onDismiss()
    }
}
