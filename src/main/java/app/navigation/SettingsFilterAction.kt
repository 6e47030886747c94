/*
 * Zero-argument action that asks the given ChatNavigator to open the "settings" route, passing
 * false as the second argument.
 */
package app.navigation

class SettingsFilterAction(
    private val filterStore: ChatNavigator,
) : () -> Unit {

    override operator fun invoke() {
        filterStore.navigateToRoute(
            "settings",
            false
        )
    }
}
