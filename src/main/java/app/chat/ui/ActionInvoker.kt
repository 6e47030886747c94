/*
 * Wraps a lambda in a class that runs it when invoked.
 */
package app.chat.ui

internal class ActionInvoker(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        this.action()
    }
}
