/*
 * Adapts a tap callback into a Function0 whose invoke runs it.
 */
package app.datetime

class ClickInvoker(
    val onTap: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onTap()
    }
}
