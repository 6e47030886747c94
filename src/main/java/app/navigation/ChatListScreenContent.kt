/*
 * Shows the main chat list for a navigation destination. It resolves the ViewModelStoreOwner in
 * scope, gets a ChatListViewModel scoped to that owner, and passes the screen the shared main view
 * model, list state, modifier and callbacks. Callbacks that need a NavBackStackEntry are wrapped
 * with the current entry so the screen can call them without one. The other callbacks pass through
 * unchanged.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.cynelin.MainActivityViewModel
import com.cynelin.ui.chat_list.ChatListScreen
import com.cynelin.ui.chat_list.ChatListViewModel
import ui.InitialContactInfo

/**
 * Several screen parameters receive callbacks with unrelated names, for example showSortOptions
 * gets onChatOpen and userPhotoUrl gets onAddChat, so trace each argument below rather than by
 * name.
 */
class ChatListScreenContent(
    private val mainViewModel: MainActivityViewModel,
    private val listState: LazyListState,
    private val modifier: Modifier,
    private val onBack: () -> Unit,
    private val onChatOpen: () -> Unit,
    private val onFilterClick: () -> Unit,
    private val onSearchClick: () -> Unit,
    private val onToggle: (String, Boolean) -> Unit,
    private val onAddChat: () -> Unit,
    private val onSettingsClick: () -> Unit,
    private val onChatSelected: (String, SharedMediaFile, Boolean, NavBackStackEntry) -> Unit,
    private val onChatMenuAction: (String, String, NavBackStackEntry) -> Unit,
    private val onChatArchive: (String, SharedMediaFile, NavBackStackEntry) -> Unit,
    private val onChatPin: (String, NavBackStackEntry) -> Unit,
    private val onChatMute: (String, Boolean, NavBackStackEntry) -> Unit,
    private val onChatLabel: (InitialContactInfo, Boolean, NavBackStackEntry) -> Unit,
    private val onChatDelete: (String, String, Boolean, NavBackStackEntry) -> Unit
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // checkNotNull throws IllegalStateException with this message when the composition
        // provides no owner.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val factory = CoroutineUtils.rememberViewModelFactory(owner)
        // Owners with default extras, such as a back stack entry whose extras carry its arguments,
        // pass them to the factory; any other owner gets empty extras.
        val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        // viewModel reuses the instance already kept in the owner's store for this class, so
        // recomposition keeps one model while the owner lives.
        val model = viewModel<ChatListViewModel>(viewModelStoreOwner = owner, factory = factory, extras = extras)
        // Flags here are fixed: no archived chats, no pinned header, unread first, no selected
        // chat; onContactInfoNavigation is rebuilt only when onToggle changes.
        ChatListScreen(
            viewModel = model,
            mainViewModel = mainViewModel,
            listState = listState,
            modifier = modifier,
            showArchived = false,
            onChatClick = ChatIdFalseCallback(onChatSelected, backStackEntry),
            onMenuAction = MessageIdBackStackAction(onChatMenuAction, backStackEntry),
            onArchiveChat = ChatIdNavigationAction2(onChatArchive, backStackEntry),
            onPinChat = ChatSelectionForwarder(onChatPin, backStackEntry),
            onMuteChat = TitleDisplayForwarder(onChatMute, backStackEntry),
            onRefresh = false,
            showPinnedSectionHeader = false,
            showUnreadFirst = true,
            selectedChatId = "",
            onBackPress = onBack,
            showSortOptions = onChatOpen,
            onSortSelected = onFilterClick,
            onUserPhotoClick = onSearchClick,
            onArchiveToggle = OpenEmptyStringNavAction(onChatMute, backStackEntry),
            onContactInfoNavigation = remember(onToggle) { NavigateRouteFalseActionB(onToggle) },
            bookmarkedMessages = ThemeSelectAction(onChatLabel, backStackEntry),
            statusUpdates = NavigateToBookmarkedMessagesAction(onChatDelete, backStackEntry),
            userPhotoUrl = onAddChat,
            blockedContacts = onSettingsClick
        )
    }
}
