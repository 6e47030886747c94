package app.navigation

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.MainActivityViewModel
import com.cynelin.ui.chat_list.ChatListViewModel
import com.cynelin.ui.chat_list.ChatListScreenContent
import ui.InitialContactInfo

/**
 * Chat list destination: binds the navigation callbacks to this back stack entry
 * and shows the chat list screen.
 */
@Composable
fun ChatListScreen(
    viewModel: MainActivityViewModel,
    scaffoldState: ScaffoldState,
    modifier: Modifier,
    backStackEntry: NavBackStackEntry,
    onBack: () -> Unit,
    onNewChat: () -> Unit,
    onSettings: () -> Unit,
    onProfile: () -> Unit,
    onNavigate: (String, Boolean) -> Unit,
    onInvite: () -> Unit,
    onRefresh: () -> Unit,
    onOpenChat: (String, SharedMediaFile?, Boolean, NavBackStackEntry) -> Unit,
    onSend: (String, String, NavBackStackEntry) -> Unit,
    onChatSelected: (String, SharedMediaFile?, NavBackStackEntry) -> Unit,
    onChatOpened: (String, NavBackStackEntry) -> Unit,
    onTitleChanged: (String, Boolean, NavBackStackEntry) -> Unit,
    onNewMessage: (InitialContactInfo?, Boolean, NavBackStackEntry) -> Unit,
    onTransfer: (String, String, Boolean, NavBackStackEntry) -> Unit,
) {
    // hiltViewModel scopes this view model to the current back stack entry.
    val chatListViewModel: ChatListViewModel = hiltViewModel()
    // Forwarders are rebuilt on each recomposition and bind backStackEntry. Only the route
    // navigator is remembered, and it is rebuilt when onNavigate changes. onTitleChanged feeds
    // both TitleTextForwarder and ChatListTitleForwarder, so both title callbacks reach the same
    // handler.
    ChatListScreenContent(
        chatListViewModel,
        viewModel,
        scaffoldState,
        modifier,
        false,
        ChatListOpenChatForwarder(onOpenChat, backStackEntry),
        ChatListSendForwarder(onSend, backStackEntry),
        ChatListSelectionForwarder(onChatSelected, backStackEntry),
        ChatIdForwarder(onChatOpened, backStackEntry),
        TitleTextForwarder(onTitleChanged, backStackEntry),
        true,
        false,
        false,
        "",
        onBack,
        onNewChat,
        onSettings,
        onProfile,
        ChatListTitleForwarder(onTitleChanged, backStackEntry),
        remember(onNavigate) { ChatListRouteNavigator(onNavigate) },
        ChatListNewMessageForwarder(onNewMessage, backStackEntry),
        ChatListTransferForwarder(onTransfer, backStackEntry),
        onInvite,
        onRefresh
    )
}
