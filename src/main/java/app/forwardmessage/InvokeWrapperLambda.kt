/*
 * Wraps a click callback in a function object that only calls it.
 */
package app.forwardmessage

class InvokeWrapperLambda(val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
