/*
 * Turns a callback taking a chat id and a back-stack entry into a one-argument action by binding
 * the stored entry as the second argument.
 */
package app.navigation

class ChatIdNavAction(
    private val callback: (String, androidx.navigation.NavBackStackEntry) -> Unit,
    private val navController: androidx.navigation.NavBackStackEntry
) : (String) -> Unit {

    override fun invoke(chatId: String) {
        callback(chatId, navController)
    }
}
