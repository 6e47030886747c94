/*
 * Builds the chat list's top app bar, whose title and actions switch on two inputs:
 * isMultiSelectMode and whether selectedChats is empty. Outside multi-select mode, the title shows
 * the normal header and the actions show the provider filter and the overflow menu. In
 * multi-select mode, the title becomes a back arrow that clears the selection. The delete and
 * mark-as-read buttons follow the selection list rather than the mode flag. Navigation callbacks
 * pass straight through to the menu content, and the only state this function owns is whether the
 * overflow menu is open.
 */
package app.chatlist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material.TopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import changetheme.ThemeMode
import theme.LocalColorScheme

@Composable
fun ChatListScreen(
    selectedChats: List<ChatDataItem>,
    isMultiSelectMode: Boolean,
    turnOffMultiSelectMode: () -> Unit,
    deleteSelectedChats: () -> Unit,
    markAsReadSelectedChats: () -> Unit,
    markAsReadAllChats: () -> Unit,
    onToggleChatMessengerProvidersFilter: () -> Unit,
    goToSavedMessagesScreen: () -> Unit,
    goToHiddenChatsScreen: () -> Unit,
    goToSettingsScreen: () -> Unit,
    goToConnectedAppsScreen: () -> Unit,
    goToFAQ: (String) -> Unit,
    goToMainProfile: () -> Unit,
    modifier: Modifier = Modifier,
    selectedTheme: State<ThemeMode>,
    menuIcon: String = "",
    contentDescription: String = "",
    providersIcon: String = "",
) {
    // Read once and shared by the back arrow and the menu content, so either can hide the soft
    // keyboard. The value is nullable, and the callers use safe calls on it.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Remembered across recompositions so the overflow menu keeps its open or closed state while
    // the bar redraws. ChatItemActionsContent receives the state object itself, so it can both
    // read and change it.
    val menuExpanded = remember {
        mutableStateOf(false)
    }

    // The background comes from the Material theme, while the content color comes from the app's
    // own LocalColorScheme.
    val backgroundColor = MaterialTheme.colorScheme.surface
    val contentColor = LocalColorScheme.current.contentColor

    // The two title blocks use opposite conditions, so the header and the back arrow swap places
    // with an animation when the mode flips.
    TopAppBar(
        title = {
            AnimatedVisibility(
                visible = !isMultiSelectMode,
            ) {
                // Inside AnimatedVisibility, the receiver is an AnimatedVisibilityScope, which is
                // passed on as the scope argument.
                ChatListMenuContent.emptyStateContentLambda(this)
            }

            AnimatedVisibility(
                visible = isMultiSelectMode,
            ) {
                AnimatedVisibilityContent(
                    selectedChats = selectedChats,
                    keyboardController = keyboardController,
                    onClearSelection = turnOffMultiSelectMode,
                ).invoke(this)
            }
        },
        modifier = modifier
            .semantics(properties = ChatListScreenTestTag),
        actions = {
            AnimatedVisibility(
                visible = selectedChats.isNotEmpty(),
            ) {
                // Shown whenever at least one chat is selected, whatever the value of
                // isMultiSelectMode.
                DeleteSelectedChatsButton(selectedChats, deleteSelectedChats)
            }

            AnimatedVisibility(
                visible = selectedChats.isNotEmpty(),
            ) {
                MarkAsReadButtons(
                    selectedChats = selectedChats,
                    markAsReadSelectedChats = markAsReadSelectedChats,
                    markAsReadAllChats = markAsReadAllChats,
                )
            }

            AnimatedVisibility(
                visible = !isMultiSelectMode,
            ) {
               // The filter toggle and the overflow menu appear only outside multi-select mode.
               MenuVisibilityContent(
                   onDismiss = onToggleChatMessengerProvidersFilter,
               )
            }

            AnimatedVisibility(
                visible = !isMultiSelectMode,
            ) {
                ChatItemActionsContent(
                    keyboardController = keyboardController,
                    goToSavedMessagesScreen = goToSavedMessagesScreen,
                    menuExpanded = menuExpanded,
                    goToHiddenChatsScreen = goToHiddenChatsScreen,
                    goToSettingsScreen = goToSettingsScreen,
                    goToConnectedAppsScreen = goToConnectedAppsScreen,
                    goToFAQ = goToFAQ,
                    goToMainProfile = goToMainProfile,
                    menuIcon = menuIcon,
                    contentDescription = contentDescription,
                    providersIcon = providersIcon,
                )
            }
        },
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        elevation = 0.dp,
    )
}
