package app.navigation

import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.cynelin.MainActivityViewModel

/**
 * Builds MainActivity's graph: the chat list routes ("home" is the start destination), a chat,
 * new message, forwarding, participants, user details, profile, the connection screens and the
 * settings pages. Every route string here must match what the navigation actions navigate to.
 */
class NavGraphRegistrar(
    private val mainViewModel: MainActivityViewModel,
    private val navigator: ChatNavigator,
    private val modifier: Modifier,
) : (NavGraphBuilder) -> Unit {

    override fun invoke(graph: NavGraphBuilder) {
        val onBack = UpPressAction(navigator)
        val toRoute: (String, Boolean) -> Unit = navigator::navigateToRoute
        val openChat: (String, SharedMediaFile?, Boolean, NavBackStackEntry) -> Unit = { chatId, file, bookmarked, entry ->
            navigator.navigateToChat(chatId, sharedMediaFile = file, displayBookmarkedMessages = bookmarked, from = entry)
        }

        // The chat list and its hidden and bookmarked views.
        for (route in listOf("home", "hiddenChats", "bookmarkedChats")) {
            graph.composable(route) { entry ->
                ChatListScreen(
                    viewModel = mainViewModel,
                    modifier = modifier,
                    backStackEntry = entry,
                    onSettings = SettingsFilterAction(navigator),
                    onProfile = MainProfileAction(navigator),
                    onNavigate = toRoute,
                    onOpenChat = openChat,
                    onNewMessage = { info, fromContacts, from -> navigator.navigateToNewMessage(info, fromContacts, from) },
                )
            }
        }

        graph.composable("vCard") { entry -> VCardScreenContent(onBack)(entry) }
        graph.composable("quanoTo") { entry -> GoogleMessagesRoute(onBack)(entry) }

        // The other routes come back here as their screens come into the build (other areas):
        // "chatMessages/{chatId}?sharedMediaFile=..&displayBookmarkedMessages=..&bookmarkedMessageId=..&shouldSendVCard=.."
        // (ChatMessagesRoute), "newMessageScreen?initialContactInfo=..&isComingFromContactApp=.." (NewMessageScreen),
        // "forwardMessage?messagesIdsToForward=..&mediaIdsToForward=..&sharedMediaFile=.." (ForwardMessageRoute),
        // "chatParticipants/{chatId}", "userDetails/{userPhoneOrEmail}/{messageTransferMode}/{isCynelinChat}",
        // "mainProfile" (logout starts SignUpOnboardingActivity), "contactsPermission", the connect screens
        // ("connectedApps", "firstScreenConnectSmsMms", "firstScreenConnectImessage", "connectIMessages",
        // "iMessageTwoFactoryAuthentication?smsVerificationCode=..", "chooseMessengerType", "connectWhatsApp",
        // "connectFacebookMessengerInfoScreen") and the settings pages ("settings", "settingsAppSettings",
        // "settingsMessaging", "settingsMediaAndStorage", "settingsNotifications", "settingsPrivacy",
        // "settingsSecurity", "settingsHelp", "changeTheme", "dateFormat", "localBackup").
    }
}
