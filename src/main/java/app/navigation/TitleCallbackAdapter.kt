/*
 * Wraps a (String, Boolean) callback in a class that forwards both arguments unchanged.
 */
package app.navigation

class TitleCallbackAdapter(
    private val callback: (String, Boolean) -> Unit,
) : (String, Boolean) -> Unit {
    override fun invoke(titleText: String, value: Boolean) {
        callback(titleText, value)
    }
}
