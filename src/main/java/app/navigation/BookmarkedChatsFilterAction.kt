/*
 * Zero-argument action that asks the given ChatNavigator to open the "bookmarkedChats" route,
 * passing false as the second argument.
 */
package app.navigation

class BookmarkedChatsFilterAction(
    private val filterStore: ChatNavigator,
) : () -> Unit {

    override fun invoke() {
        filterStore.navigateToRoute(
            "bookmarkedChats",
            false
        )
    }
}
