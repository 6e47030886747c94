package app.navigation

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController
import changetheme.ThemeMode
import com.cynelin.MainActivityViewModel
import app.chat.ui.SimCardWarningDialog
import theme.AppTheme

/**
 * Static local, so a new provided value recomposes the whole subtree. When nothing is provided,
 * the default is a fresh state with editing off and zero chats.
 */
internal val LocalEditChatsState = staticCompositionLocalOf(ChatListStateInitializer)

/**
 * The top-level composable that orchestrates the application's navigation and theming.
 * It observes global state from the [MainActivityViewModel] to determine the current theme
 * and handles navigation events using a [ChatNavigator].
 *
 * @param mainActivityViewModel The ViewModel containing the global state for the activity.
 */
@Composable
fun CynelinComposeApp(
    mainActivityViewModel: MainActivityViewModel
) {
    val scaffoldState = rememberScaffoldState()
    val appNavController = rememberNavController()

    // Read so that the resources below follow configuration changes.
    LocalConfiguration.current
    val resources = LocalContext.current.resources
    val coroutineScope = rememberCoroutineScope()

    // Rebuilt when any key changes, such as new resources after a configuration change, so the
    // navigator never keeps stale resources.
    val chatNavigator = remember(scaffoldState, appNavController, resources, coroutineScope) {
        ChatNavigator(scaffoldState, appNavController, resources, coroutineScope)
    }

    val currentTheme by mainActivityViewModel.themeState.collectAsState()
    val pendingUserMarker by mainActivityViewModel.userFlow.collectAsState()

    // Shown only while userFlow holds a ScreenMarkerObject. Dismissing does nothing, so the dialog
    // stays until the flow moves on.
    if (pendingUserMarker is ScreenMarker.ScreenMarkerObject) {
        SimCardWarningDialog(EmptyAction)
    }

    // Handle one-time navigation events from the ViewModel.
    LaunchedEffect(chatNavigator) {
        // Keyed on the navigator, so collection restarts whenever a new navigator is built and
        // runs until this composable leaves the composition.
        mainActivityViewModel.eventFlow.collect(ChatStateCollector(chatNavigator))
    }

    // Determine the effective theme based on the user's selection.
    val effectiveDarkTheme = when (currentTheme) {
        ThemeMode.DARK -> true
        ThemeMode.LIGHT -> false
        else -> isSystemInDarkTheme()
    }

    AppTheme(darkTheme = effectiveDarkTheme) {
        val isEditingChats = remember { mutableStateOf(false) }
        val shouldMarkSelectedAsRead = remember { mutableStateOf(false) }
        val shouldMarkAllAsRead = remember { mutableStateOf(false) }
        val shouldDeleteSelected = remember { mutableStateOf(false) }
        val chatCount = remember { mutableStateOf(0) }

        // Built from the states above and handed to every screen under the host.
        val editChatsState = EditChatsState(
            editModeEnabled = isEditingChats,
            markAsReadSelectedChats = shouldMarkSelectedAsRead,
            markAsReadAllChats = shouldMarkAllAsRead,
            deleteSelectedChats = shouldDeleteSelected,
            totalNumberOfChats = chatCount
        )

        CompositionLocalProvider(LocalEditChatsState provides editChatsState) {
            ScreenHostContent(chatNavigator, mainActivityViewModel)()
        }
    }
}
