/*
 * Renders the same chat list destination as ChatListRoute and wires the same adapters, with the
 * same hiltViewModel lookup and the same "0" fallback for a missing chatId. The screen flags
 * differ: onReply and onUpdateTextFieldForScrolling are both true here, and isForwardMode is
 * passed explicitly as false. Each handler that needs the back stack entry is wrapped so that it
 * receives the entry the lambda was invoked with.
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
 * Like its sibling, this returns the body lambda for a nav graph. The captured handlers are shared
 * by every entry, but each adapter is built fresh per invocation around that entry, so a handler
 * always learns which entry triggered it. The remembered userDevices lambda is rebuilt only when
 * onTitleToggle changes.
 */
fun ChatListRouteVariant(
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
): @Composable (NavBackStackEntry) -> Unit = { entry ->
    val chatListModel = hiltViewModel<ChatListViewModel>()
    val chatId = entry.arguments?.getString("chatId") ?: "0"
    ChatListScreen(
        chatListModel,
        viewModel,
        navState,
        stateHolder,
        isForwardMode = false,
        onChatNavigation = ChatMessageClickHandler(onMessageClick, entry),
        setupMessageActions = MessageIdCallback(onMessageAction, entry),
        onChatMediaSelected = ChatIdMediaCallback(onForward, entry),
        onChatTapped = ChatIdCallback(onChatClick, entry),
        onTitleSelected = TitleToggleCallback(onTitleChange, entry),
        onReply = true,
        onUpdateTextFieldForScrolling = true,
        chatId = chatId,
        isNewContentAvailable = onFirstAction,
        showTooltip = onSecondAction,
        setShowToolTip = onThirdAction,
        messageListState = onFourthAction,
        onNavigateToChat = { titleText: String -> onTitleChange(titleText, false, entry) },
        userDevices = remember(onTitleToggle) { { value: String -> onTitleToggle(value, false) } },
        onNavigateToPhoneVerification = { contactInfo: InitialContactInfo, flag: Boolean ->
            onContactSelected(contactInfo, flag, entry)
        },
        onNavigateToTwoFactor = { id: String, messageId: String, flag: Boolean ->
            onReply(id, messageId, flag, entry)
        },
        setFocusRequester = onClose,
        onDismissRequest = onDismiss
    )
}
