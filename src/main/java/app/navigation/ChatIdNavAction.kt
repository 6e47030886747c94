package app.navigation

class ChatIdNavAction(
    private val callback: (String, t4.h) -> Unit,
    private val navController: t4.h
) : (String) -> Unit {

    /**
     * Passes the chat id unchanged, together with the navController captured at construction.
     */
    override fun invoke(chatId: String) {
        callback(chatId, navController)
    }
}
