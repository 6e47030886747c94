/*
 * Suspending function object that sends ChatDestination.ExistingChatDestination with the stored
 * chat id to the view model's eventChannel.
 */
package app.navigation

import com.cynelin.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

class GoToExistingChatCoroutine(
    private val viewModel: MainActivityViewModel, private val chatId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventChannel.send(ChatDestination.ExistingChatDestination(chatId))
    }
}
