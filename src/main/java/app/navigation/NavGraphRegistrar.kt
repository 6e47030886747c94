package app.navigation

import android.content.Intent
import androidx.compose.ui.platform.LocalContext
import com.cynelin.SignUpOnboardingActivity
import app.onboarding.nav.ChooseMessengerTypeContent
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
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
        val toRoute: (String, Boolean) -> Unit = RouteSetterFunction(navigator)
        val toRouteFrom: (String, Boolean, NavBackStackEntry) -> Unit = { route, pop, _ -> navigator.navigateToRoute(route, pop) }
        val toUserDetails = NavigateToUserDetailsReference(navigator)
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

        graph.composable(
            "newMessageScreen?initialContactInfo={initialContactInfo}&isComingFromContactApp={isComingFromContactApp}",
            arguments = listOf(
                navArgument("initialContactInfo") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("isComingFromContactApp") { type = NavType.BoolType; defaultValue = false },
            ),
        ) { entry ->
            NewMessageScreen(
                mainViewModel, navigator.scaffoldState, entry, onBack, openChat,
                { _, from -> NavigateToVCardFunction(navigator)(from) }, NavBackStackCleaner(navigator),
                { chatId, _, from -> navigator.navigateToChat(chatId, from = from) },
            )
        }

        graph.composable("chatParticipants/{chatId}") { entry ->
            ChatParticipantsScreenContent(mainViewModel, onBack, NavigationDispatcher(navigator), toUserDetails)(entry)
        }

        graph.composable(
            "userDetails/{userPhoneOrEmail}/{messageTransferMode}/{isCynelinChat}",
            arguments = listOf(navArgument("isCynelinChat") { type = NavType.BoolType }),
        ) { entry ->
            UserDetailsScreenContent(entry, mainViewModel, navigator.navController)
        }

        // Connecting the other messengers.
        graph.composable("firstScreenConnectImessage") { entry -> FirstConnectImessageScreen(modifier, onBack, toRoute)(entry) }
        graph.composable(
            "iMessageTwoFactoryAuthentication?smsVerificationCode={smsVerificationCode}",
            arguments = listOf(navArgument("smsVerificationCode") { type = NavType.StringType; nullable = true; defaultValue = null }),
        ) { entry ->
            TwoFactorScreenContent(entry, modifier, onBack, toRoute, toRoute, { from -> MessengerTypeScreenRef(navigator)("", false, from) })
        }
        graph.composable("connectFacebookMessengerInfoScreen") { entry -> ConnectFacebookMessengerScreen(onBack)(entry) }
        // Settings and its pages.
        graph.composable("settings") {
            app.ui.settings.SettingsScreenWithStatus(
                androidx.hilt.navigation.compose.hiltViewModel(), mainViewModel, onBack = onBack,
                onNavigate = { route -> toRoute(route, false) }, goToChoseMessengerType = toRoute,
            )
        }
        // The account page's connected-apps row hands on its title, not a route: it opens "connectedApps".
        graph.composable("settingsAccount") { entry ->
            SettingsDestination(onBack, toRoute, { _, pop, from -> toRouteFrom("connectedApps", pop, from) })(entry)
        }
        graph.composable("settingsAppSettings") { entry -> SettingsRoute2(onBack, toRoute)(entry) }
        graph.composable("settingsMessaging") { entry -> SettingsSecondaryDestination(onBack, toRoute)(entry) }
        graph.composable("settingsMediaAndStorage") { entry -> SettingsScreenContent(entry, onBack, toRoute) }
        graph.composable("settingsNotifications") { entry -> NotificationsSettingsContent(onBack)(entry) }
        graph.composable("settingsPrivacy") { entry -> SettingsScreen2(onBack, toRoute)(entry) }
        graph.composable("settingsSecurity") { entry -> AuthOptionsSettingsScreen(onBack, toRoute)(entry) }
        graph.composable("settingsHelp") { entry -> SettingsRoute(onBack, toRoute)(entry) }
        graph.composable("importantFacts") { app.settings.about.ImportantFactsScreen(goBack = onBack) }
        graph.composable("changeTheme") { entry -> ChangeThemeScreen(onBack)(entry) }
        graph.composable("dateFormat") { entry -> DateFormatScreenContent(onBack)(entry) }
        graph.composable("localBackup") { entry -> BackupScreenContent(entry, onBack) }

        // A chat and its bookmarked messages (area chat2).
        val chatMessages = ChatMessagesRoute(
            mainViewModel, onBack, toUserDetails, NavigateToChatParticipantsReference(navigator),
            { content, from -> navigator.navigateToForward(content, from) }, toRouteFrom, NavigateToVCardFunction(navigator),
            BookmarkedMessagesDestination(navigator),
        )
        for ((route, bookmarked) in listOf(
            "chatMessages/{chatId}?sharedMediaFile={sharedMediaFile}&displayBookmarkedMessages={displayBookmarkedMessages}" +
                "&bookmarkedMessageId={bookmarkedMessageId}&shouldSendVCard={shouldSendVCard}" to false,
            "bookmarkedMessages/{chatId}" to true,
        )) {
            graph.composable(
                route,
                arguments = listOf(
                    navArgument("sharedMediaFile") { type = NavType.StringType; nullable = true; defaultValue = null },
                    navArgument("displayBookmarkedMessages") { type = NavType.BoolType; defaultValue = bookmarked },
                    navArgument("bookmarkedMessageId") { type = NavType.StringType; nullable = true; defaultValue = null },
                    navArgument("shouldSendVCard") { type = NavType.BoolType; defaultValue = false },
                ),
            ) { entry -> chatMessages(entry) }
        }

        graph.composable(
            "forwardMessage?messagesIdsToForward={messagesIdsToForward}&mediaIdsToForward={mediaIdsToForward}" +
                "&sharedMediaFile={sharedMediaFile}",
            arguments = listOf("messagesIdsToForward", "mediaIdsToForward", "sharedMediaFile").map { name ->
                navArgument(name) { type = NavType.StringType; nullable = true; defaultValue = null }
            },
        ) { entry ->
            ForwardMessageRoute(onBack, mainViewModel, openChat, { content, from -> navigator.navigateToForward(content, from) })(entry)
        }
        graph.composable("mainProfile") { entry ->
            val context = LocalContext.current
            // Signing out leaves MainActivity for the onboarding flow, with nothing left to go back to.
            val onLogout = {
                context.startActivity(
                    Intent(context, SignUpOnboardingActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            }
            MainProfileScreenContent(entry, toRoute, onLogout, { toRoute("vCard", false) }, toRouteFrom)
        }
        graph.composable("contactsPermission") { entry -> PermissionsDestinationWithRoute(onBack, toRoute)(entry) }
        graph.composable("connectedApps") { entry ->
            ConnectThirdPartyAppsRoute(
                mainViewModel, toRoute, onBack, FirstIMessageNavAction(navigator), NavigateToAuthenticateWhatsAppFunction(navigator),
                FacebookMessengerNavAction(navigator), GoogleMessagesNavAction(navigator), FirstConnectSmsMmsNavigation(navigator),
            )(entry)
        }
        graph.composable("firstScreenConnectSmsMms") { entry -> ThirdPartyAppsScreen(modifier, mainViewModel, onBack, toRoute)(entry) }
        graph.composable("connectIMessages") { entry ->
            ConnectImessagesDestination(mainViewModel, navigator, onBack, toRoute, TwoFactorAuthNavigation(navigator))(entry)
        }
        graph.composable("chooseMessengerType") { entry ->
            ChooseMessengerTypeContent(modifier) { route -> navigator.navigateToRoute(route, false) }(this, entry)
        }
        graph.composable("connectWhatsApp") { entry -> WhatsAppRoute(onBack)(entry) }
    }
}
