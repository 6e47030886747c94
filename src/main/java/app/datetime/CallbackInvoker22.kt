/*
 * Function object that runs the wrapped no-argument callback on each invocation.
 */
package app.datetime

internal class CallbackInvoker22(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
