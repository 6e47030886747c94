/*
 * Forwards each invoke call straight to the wrapped no-argument lambda.
 */
package app.chat.ui

class RelayAction(private val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        action()
    }
}
