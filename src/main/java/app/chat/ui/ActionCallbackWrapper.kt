/*
 * Callable that forwards each invocation to the wrapped no-argument callback.
 */
package app.chat.ui

class ActionCallbackWrapper(private val callback: () -> Unit): () -> Unit {
    override fun invoke() {
        callback()
    }
}
