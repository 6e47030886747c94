/*
 * Each invoke passes false and then true, in that order, to callback.
 */
package app.chat.ui

class ToggleCallbackAction(private val callback: (Boolean, Boolean) -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback(false, true)
    }
}
