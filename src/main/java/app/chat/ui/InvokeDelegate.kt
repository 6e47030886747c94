/*
 * Wraps a no-argument callback, and invoking the wrapper runs the wrapped delegate.
 */
package app.chat.ui

class InvokeDelegate(
    val delegate: Function0<Unit>
) : Function0<Unit> {

    override fun invoke() {
        delegate()
    }
}
