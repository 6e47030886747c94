/*
 * Function object that runs the wrapped callback whenever it is invoked.
 */
package app.chat.ui

class ConfirmInvoker(
    private val action: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        action()
    }

}
