/*
 * Function object that forwards every invocation straight to the wrapped action, adding nothing.
 */
package app.chat.ui

class ActionWrapper2(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
