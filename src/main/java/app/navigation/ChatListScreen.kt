package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.MainActivityViewModel
import com.cynelin.ui.chat_list.ChatListViewModel
import ui.InitialContactInfo

/**
 * Chat list destination: binds the navigation callbacks to this back stack entry
 * and shows the chat list screen.
 */
@Composable
fun ChatListScreen(
    viewModel: MainActivityViewModel,
    modifier: Modifier,
    backStackEntry: NavBackStackEntry,
    onSettings: () -> Unit,
    onProfile: () -> Unit,
    onNavigate: (String, Boolean) -> Unit,
    onOpenChat: (String, SharedMediaFile?, Boolean, NavBackStackEntry) -> Unit,
    onNewMessage: (InitialContactInfo?, Boolean, NavBackStackEntry) -> Unit,
) {
    // hiltViewModel scopes this view model to the current back stack entry.
    val chatListViewModel: ChatListViewModel = hiltViewModel()
    // The route names the view: "hiddenChats", "bookmarkedChats", or the visible chats.
    val route = backStackEntry.destination.route
    // onOpenChat and onNewMessage bind backStackEntry; the other routes go through onNavigate.
    com.cynelin.ui.chat_list.ChatListScreen(
        viewModel = chatListViewModel,
        mainViewModel = viewModel,
        isHiddenScreen = route == "hiddenChats",
        isBookmarkedScreen = route == "bookmarkedChats",
        onOpenChat = { chatId -> onOpenChat(chatId, null, route == "bookmarkedChats", backStackEntry) },
        onNewMessage = NullUserNavAction(onNewMessage, backStackEntry),
        onNavigate = { target ->
            when (target) {
                "settings" -> onSettings()
                "mainProfile" -> onProfile()
                else -> onNavigate(target, false)
            }
        },
        modifier = modifier,
    )
}
