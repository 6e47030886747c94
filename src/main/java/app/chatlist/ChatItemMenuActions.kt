package app.chatlist

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/** The profile row's action runs as given (the menu stays as it is): the one wrapper of app.chat.ui. */
typealias InvokeActionWrapper = app.chat.ui.ActionWrapper

/** A menu row's action: closes the menu, then runs the action. */
class SetFalseThenInvoke(private val isVisible: MutableState<Boolean>, private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        isVisible.value = false
        action()
    }
}

typealias SetFalseThenInvokeA = SetFalseThenInvoke
typealias SetFalseThenInvokeB = SetFalseThenInvoke
typealias SetFalseThenInvokeC = SetFalseThenInvoke
typealias SetFalseThenInvokeD = SetFalseThenInvoke

/** The FAQ row: closes the menu, then opens the page it names. */
class SetFalseThenNavigate(private val isVisible: MutableState<Boolean>, private val onNavigate: (String) -> Unit) : (String) -> Unit {
    override fun invoke(route: String) {
        isVisible.value = false
        onNavigate(route)
    }
}

/**
 * The bar's more-options button and its menu, in the form the bar calls: the menu's rows lead to
 * the profile, the hidden chats, the saved messages, the connected apps, the settings and the FAQ.
 */
@Composable
fun AnimatedVisibilityScope.ChatItemActionsContent(
    keyboardController: SoftwareKeyboardController?,
    goToSavedMessagesScreen: () -> Unit,
    menuExpanded: MutableState<Boolean>,
    goToHiddenChatsScreen: () -> Unit,
    goToSettingsScreen: () -> Unit,
    goToConnectedAppsScreen: () -> Unit,
    goToFAQ: (String) -> Unit,
    goToMainProfile: () -> Unit,
    menuIcon: String,
    contentDescription: String,
    providersIcon: String,
) {
    with(
        ChatItemActionsContent(
            keyboardController, menuExpanded, goToMainProfile, 0, goToHiddenChatsScreen, goToSavedMessagesScreen,
            goToConnectedAppsScreen, goToSettingsScreen, goToFAQ, menuIcon, contentDescription, providersIcon,
        )
    ) { Content() }
}
