/*
 * A forwarding wrapper: each invoke runs onAction once, with nothing added.
 */
package app.datetime

class InvokeUnitActionB(private val onAction: () -> Unit) : () -> Unit {
    override fun invoke() {
        onAction()
    }
}
