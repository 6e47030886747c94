/*
 * Zero-argument action that asks the given ChatNavigator to open the "hiddenChats" route, passing
 * false as the second argument.
 */
package app.navigation

class HiddenChatsFilterAction(
    private val filterStore: ChatNavigator,
) : () -> Unit {

    override fun invoke() {
        filterStore.navigateToRoute(
            "hiddenChats",
            false
        )
    }
}
