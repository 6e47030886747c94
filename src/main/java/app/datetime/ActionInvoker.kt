/*
 * Wraps a no-argument callback as a Function0 that simply runs it.
 */
package app.datetime

class ActionInvoker(
    val onAction: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onAction()
    }
}
