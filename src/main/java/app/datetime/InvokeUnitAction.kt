/*
 * Adapts a click callback into a () -> Unit object that forwards every invocation unchanged.
 */
package app.datetime

class InvokeUnitAction(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
