/*
 * Wraps a callback in a no-argument function object that simply calls it.
 */
package registration.ui

internal class InvokeCallbackAction(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() { onClick() }
}
