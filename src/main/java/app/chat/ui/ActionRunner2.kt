/*
 * Wraps a no-argument action as a function object that runs it on each invoke.
 */
package app.chat.ui

class ActionRunner2(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
