/*
 * Turns a two-Boolean callback into a no-argument action that always passes true, then false.
 */
package app.chat.ui

class BooleanPairInvokeAction(
    val callback: (Boolean, Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback(true, false)
    }
}
