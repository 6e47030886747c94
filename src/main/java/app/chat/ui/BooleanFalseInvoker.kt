/*
 * No-argument function object that passes false to the wrapped result callback on every call.
 */
package app.chat.ui

class BooleanFalseInvoker(
    private val onResult: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() = onResult(false)
}
