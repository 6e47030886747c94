/*
 * Wraps a no-argument callback as a function object that forwards each call to it.
 */
package app.navigation

class CallbackInvoker(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
