/*
 * Each invoke runs the wrapped lambda once and returns Unit.
 */
package app.chat.ui

class RunnableAction(private val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        action()
    }
}
