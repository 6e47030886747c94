/*
 * Zero-argument function object that forwards each call to the stored onClick callback.
 */
package app.chat.ui

class InvokeCallbackLambda(
    private val onClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClick()
    }
}
