/*
 * Wraps a callback so that invoking it fires the callback only when the chat list has entries.
 */
package app.chatlist

internal class InvokeIfNotEmpty(
    private val chats: List<ChatDataItem>,
    private val onNonEmpty: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        if (chats.isNotEmpty()) {
            onNonEmpty.invoke()
        }
    }
}
