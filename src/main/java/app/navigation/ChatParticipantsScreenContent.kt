/*
 * Shows the participants of one chat. It gets a ChatParticipantsViewModel scoped to the current
 * owner, reads the chat id from the entry's arguments, and wires three actions: back, new-message
 * and user-details. The last two are wrapped with the back stack entry so they can be called
 * without one.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import chatparticipants.ChatParticipantsScreen
import com.cynelin.MainActivityViewModel
import com.cynelin.ui.chat_participants.ChatParticipantsViewModel
import ui.InitialContactInfo

class ChatParticipantsScreenContent(
    private val mainViewModel: MainActivityViewModel,
    private val onBack: () -> Unit,
    private val onParticipantSelected: (InitialContactInfo, Boolean, NavBackStackEntry) -> Unit,
    private val onSelectionChanged: (String, String, Boolean, NavBackStackEntry) -> Unit
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Fails with IllegalStateException if composed where no ViewModelStoreOwner is provided.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val factory = CoroutineUtils.rememberViewModelFactory(owner)
        val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        val model = viewModel<ChatParticipantsViewModel>(viewModelStoreOwner = owner, factory = factory, extras = extras)
        // chatId falls back to "0" when the entry has no arguments bundle or no chatId string in
        // it. For example, a route opened without chatId yields "0".
        ChatParticipantsScreen(
            viewModel = model,
            mainActivityViewModel = mainViewModel,
            chatId = backStackEntry.arguments?.getString("chatId") ?: "0",
            backToChatMessagesScreen = onBack,
            goToNewMessageScreen = SendMessageHandler2(onParticipantSelected, backStackEntry),
            goToUserDetails = UserDetailsRouteLambda(onSelectionChanged, backStackEntry)
        )
    }
}
