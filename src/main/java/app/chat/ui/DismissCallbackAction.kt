/*
 * Each invoke passes false to the wrapped Boolean callback.
 */
package app.chat.ui

class DismissCallbackAction(
    private val callback: (Boolean) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        callback(false)
    }
}
