/*
 * Every invoke calls the callback with true and never with false.
 */
package app.chat.ui

class TrueCallbackAction(private val callback: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(true)
    }
}
