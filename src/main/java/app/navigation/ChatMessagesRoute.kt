/*
 * Composes the chat-messages destination from one back-stack entry. It reads the route arguments
 * and a one-shot saved-state flag, decodes an optional JSON shared-file argument with Moshi, and
 * renders the chat screen plus its dialogs. Navigation callbacks from the constructor are bound to
 * this entry before they reach the screen, so the screen never handles the entry itself. Nothing
 * is drawn when the chatId argument is missing.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.chat.ui.ChatScreenDialogs
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.cynelin.MainActivityViewModel
import com.cynelin.ui.chat_messages.ChatMessagesScreen
import com.cynelin.ui.chat_messages.ChatMessagesViewModel
import ui.ForwardContent
import timber.log.Timber

class ChatMessagesRoute(
    private val mainViewModel: MainActivityViewModel,
    private val onBack: () -> Unit,
    private val onChatSelected: (String, String, Boolean, NavBackStackEntry) -> Unit,
    private val onMediaSelected: (String, NavBackStackEntry) -> Unit,
    private val onForwardContent: (ForwardContent, NavBackStackEntry) -> Unit,
    private val onShowDetails: (String, Boolean, NavBackStackEntry) -> Unit,
    private val onNavigate: (NavBackStackEntry) -> Unit,
    private val onBookmarkedMessage: (String, String, NavBackStackEntry) -> Unit,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val context = LocalContext.current
        // The flag is read from savedStateHandle rather than the arguments, so another screen can
        // set it on this entry. Writing false right after reading makes it take effect on one
        // composition only, and later recompositions see false.
        val isFaceTimeRequestedArgument =
            backStackEntry.savedStateHandle.contains("isFaceTimeRequested")
        val isFaceTimeRequestedValue = if (isFaceTimeRequestedArgument) {
            val isFaceTimeRequested =
                backStackEntry.savedStateHandle.get<Boolean>("isFaceTimeRequested") ?: false
            //reset is face time requested
            backStackEntry.savedStateHandle["isFaceTimeRequested"] = false
            isFaceTimeRequested
        } else {
            false
        }

        val chatId = backStackEntry.arguments?.getString("chatId")
        val sharedMediaFileJson =
            backStackEntry.arguments?.getString("sharedMediaFile")
        // The argument is the JSON written by ChatNavigator.navigateToChat. fromJson may return
        // null, and text that even lenient parsing rejects throws, which nothing here catches.
        val sharedMediaFile = if (sharedMediaFileJson != null) {
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val jsonAdapter = moshi.adapter(SharedMediaFile::class.java).lenient()
            val sharedMedia = jsonAdapter.fromJson(sharedMediaFileJson)
            sharedMedia
        } else {
            null
        }
        // Bundle.getBoolean already yields false for a missing key, so the elvis only covers a
        // null arguments bundle.
        val displayBookmarkedMessages =
            backStackEntry.arguments?.getBoolean("displayBookmarkedMessages") ?: false
        // Only a missing key or a missing bundle becomes the empty string.
        val bookmarkedMessageId =
            backStackEntry.arguments?.getString("bookmarkedMessageId") ?: ""
        val shouldSendVCard =
            backStackEntry.arguments?.getBoolean("shouldSendVCard") ?: false
        Timber.d("shouldSend: $shouldSendVCard")
        // Without a chat id no screen is composed, so this entry shows nothing.
        if (chatId != null) {
            // Each callback is bound to this entry so the receiver knows which entry it navigates
            // from. The bookmark lambda also captures chatId.
            ChatMessagesScreen(
                isFaceTimeRequested = isFaceTimeRequestedValue,
                chatMessagesViewModel = hiltViewModel<ChatMessagesViewModel>(),
                mainViewModel = mainViewModel,
                onBack = onBack,
                openChat = TransferModeNavAction(onChatSelected, backStackEntry),
                onChatSelected = ChatIdNavAction(onMediaSelected, backStackEntry),
                conversationId = chatId,
                bookmarkedMessageId = bookmarkedMessageId,
                shouldSendVCard = shouldSendVCard,
                sharedMediaFile = sharedMediaFile,
                forwardContent = ForwardContentHandler(onForwardContent, backStackEntry),
                onShowDetails = ConnectedMessageTypesAction(onShowDetails, context, backStackEntry),
                onNavigate = BackStackEntryAction(onNavigate, backStackEntry),
                displayBookmarkedMessages = displayBookmarkedMessages,
                onBookmarkedMessageClick = { messageId -> onBookmarkedMessage(chatId, messageId, backStackEntry) },
            )
            // chatui: the schedule dialogs the screen's dialog events ask for (same view model).
            ChatScreenDialogs(hiltViewModel<ChatMessagesViewModel>(), onBack)
        }
    }
}
