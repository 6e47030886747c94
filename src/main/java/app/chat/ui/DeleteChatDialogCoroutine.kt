/*
 * Wraps a suspend block so it can be handed on as a suspend function value.
 */
package app.chat.ui

class DeleteChatDialogCoroutine(
    private val block: suspend () -> Unit,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        block()
    }
}
