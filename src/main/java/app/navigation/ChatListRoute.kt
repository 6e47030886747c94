/*
 * Builds the composable body of the chat list destination. For each back stack entry it gets a
 * ChatListViewModel through hiltViewModel, reads the optional chatId argument and renders
 * ChatListScreen. Handlers that need the entry are wrapped in small adapter classes or lambdas
 * that hold the current entry. The screen therefore sees only callbacks without an entry, while
 * the caller's handlers still receive the entry that fired them. The four plain actions and the
 * close and dismiss handlers are passed through unchanged.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import b1.f_2
import com.cynelin.MainActivityViewModel
import com.cynelin.ui.chat_list.ChatListScreen
import com.cynelin.ui.chat_list.ChatListViewModel
import l0.z3_2
import ui.InitialContactInfo

/**
 * Returns a lambda instead of composing directly, so a nav graph can register it as a destination
 * body; every parameter is captured once and reused for each entry the lambda receives. A missing
 * arguments bundle or chatId gives the string "0". The onReply and onUpdateTextFieldForScrolling
 * flags are both fixed to false here. The userDevices lambda always passes false and is remembered
 * with onTitleToggle as its key, so it is rebuilt only when that handler changes.
 */
fun ChatListRoute(
    viewModel: MainActivityViewModel,
    navState: z3_2,
    stateHolder: f_2,
    onFirstAction: Function0<Unit>,
    onSecondAction: Function0<Unit>,
    onThirdAction: Function0<Unit>,
    onFourthAction: Function0<Unit>,
    onTitleToggle: Function2<String, Boolean, Unit>,
    onClose: Function0<Unit>,
    onDismiss: Function0<Unit>,
    onMessageClick: Function4<String, SharedMediaFile?, Boolean, NavBackStackEntry, Unit>,
    onMessageAction: Function3<String, String, NavBackStackEntry, Unit>,
    onForward: Function3<String, SharedMediaFile?, NavBackStackEntry, Unit>,
    onChatClick: Function2<String, NavBackStackEntry, Unit>,
    onTitleChange: Function3<String, Boolean, NavBackStackEntry, Unit>,
    onContactSelected: Function3<InitialContactInfo, Boolean, NavBackStackEntry, Unit>,
    onReply: Function4<String, String, Boolean, NavBackStackEntry, Unit>
): @Composable (NavBackStackEntry) -> Unit = { backStackEntry ->
    val chatListModel = hiltViewModel<ChatListViewModel>()
    val chatId = backStackEntry.arguments?.getString("chatId") ?: "0"
    ChatListScreen(
        chatListModel,
        viewModel,
        navState,
        stateHolder,
        onChatNavigation = ChatMessageClickHandler(onMessageClick, backStackEntry),
        setupMessageActions = MessageIdCallback(onMessageAction, backStackEntry),
        onChatMediaSelected = ChatIdMediaCallback(onForward, backStackEntry),
        onChatTapped = ChatIdCallback(onChatClick, backStackEntry),
        onTitleSelected = TitleToggleCallback(onTitleChange, backStackEntry),
        onReply = false,
        onUpdateTextFieldForScrolling = false,
        chatId = chatId,
        isNewContentAvailable = onFirstAction,
        showTooltip = onSecondAction,
        setShowToolTip = onThirdAction,
        messageListState = onFourthAction,
        onNavigateToChat = { titleText: String -> onTitleChange(titleText, false, backStackEntry) },
        userDevices = remember(onTitleToggle) { { value: String -> onTitleToggle(value, false) } },
        onNavigateToPhoneVerification = { contactInfo: InitialContactInfo, flag: Boolean ->
            onContactSelected(contactInfo, flag, backStackEntry)
        },
        onNavigateToTwoFactor = { id: String, messageId: String, flag: Boolean ->
            onReply(id, messageId, flag, backStackEntry)
        },
        setFocusRequester = onClose,
        onDismissRequest = onDismiss
    )
}
