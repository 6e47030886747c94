/*
 * Wraps a no-argument callback in a class and forwards each invocation unchanged.
 */
package app.chat.ui

class OnClickWrapper(
    private val onClick: () -> Unit,
) : () -> Unit {

    override fun invoke(){
        onClick.invoke()
    }

}
