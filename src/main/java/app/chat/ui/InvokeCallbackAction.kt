/*
 * No-argument action that runs the wrapped callback each time it is invoked.
 */
package app.chat.ui

class InvokeCallbackAction(
    val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
