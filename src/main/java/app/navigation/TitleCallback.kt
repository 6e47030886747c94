package app.navigation

/**
 * Forwards a title and its flag unchanged to the wrapped callback.
 */
class TitleCallback(private val onTitleSelected: (String, Boolean) -> Unit) :
    (String, Boolean) -> Unit {
    override fun invoke(titleText: String, flag: Boolean) {
        onTitleSelected(titleText, flag)
    }
}
