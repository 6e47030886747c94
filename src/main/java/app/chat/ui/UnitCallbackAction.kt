/*
 * Wraps an action so it can be passed as a plain no-argument function.
 */
package app.chat.ui

class UnitCallbackAction(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
