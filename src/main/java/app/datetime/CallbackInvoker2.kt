/*
 * Wraps a no-argument callback and runs it each time this object is invoked.
 */
package app.datetime

internal class CallbackInvoker2(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
