package app.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import coil.ImageLoader
import com.cynelin.R

/**
 * The chat list's profile menu: SettingsMenuContent in a focusable popup that a back press or a
 * tap outside the card dismisses. subtitle is accepted for the caller but the menu shows only the
 * title.
 */
@Composable
fun ProfileMenu(
    onDismiss: () -> Unit,
    onEditProfile: () -> Unit,
    onHiddenChatsClick: () -> Unit,
    onSavedMessagesClick: () -> Unit,
    onConnectedAppsClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onFaqClick: (String) -> Unit,
    title: String,
    @Suppress("UNUSED_PARAMETER") subtitle: String,
    avatarUrl: String,
) {
    val context = LocalContext.current
    val imageLoader = remember(context) { ImageLoader(context) }
    Popup(onDismissRequest = onDismiss, properties = PopupProperties(focusable = true)) {
        SettingsMenuContent(
            onEditProfile, onHiddenChatsClick, onSavedMessagesClick, onConnectedAppsClick, onFaqClick,
            onSettingsClick, title, avatarUrl, imageLoader, painterResource(R.drawable.ic_user_default)
        )
    }
}
