/*
 * Chooses between two callbacks on each invocation: onNonEmpty when the list has items, onEmpty
 * when it is empty.
 */
package app.chatlist

internal class InvokeIfNotEmptyOrElse(
    private val chats: List<ChatDataItem>,
    private val onNonEmpty: () -> Unit,
    private val onEmpty: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        if (chats.isNotEmpty()) {
            onNonEmpty.invoke()
        } else {
            onEmpty.invoke()
        }
    }
}
