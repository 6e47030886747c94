/*
 * Wraps a click handler so it can be passed as a plain no-argument function.
 */
package app.chat.ui

class ClickCallbackAction(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
