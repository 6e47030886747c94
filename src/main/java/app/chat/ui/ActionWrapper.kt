/*
 * Each invoke calls the wrapped lambda once, returning Unit.
 */
package app.chat.ui

class ActionWrapper(private val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        action()
    }
}
