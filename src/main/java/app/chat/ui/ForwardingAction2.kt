/*
 * A callback that runs the wrapped action each time it is invoked.
 */
package app.chat.ui

class ForwardingAction2(
    val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
