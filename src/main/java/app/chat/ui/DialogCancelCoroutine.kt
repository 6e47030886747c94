package app.chat.ui

/**
 * Runs the given suspending block.
 */
internal class DialogCancelCoroutine(
    private val block: suspend () -> Unit
) {
    /**
     * This runs the block in the caller's coroutine and does not launch a new one.
     */
    suspend operator fun invoke() {
        block()
    }
}
