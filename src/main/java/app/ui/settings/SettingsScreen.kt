/*
 * Draws the settings screen as a fixed back button above a scrolling list of navigation rows, each
 * of which reports a route string through a callback. SettingsScreenWithStatus reads the view
 * model's load state and either shows that list alone or adds a dialog or a snackbar on top of it.
 * SettingsList builds the rows from SettingsNavigationRow, and SettingsSwitchRow is a reusable
 * toggle row. All navigation and back handling is left to the caller's lambdas.
 */
package app.ui.settings

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import state.ConnectState
import components.showDialogPreview as BasicAlertDialogDefaultPreview
import components.ConnectSnackbar as ConnectStatusSnackbar
import theme.Typography
import app.util.ObserveLifecycle

import com.cynelin.MainActivityViewModel
import com.cynelin.R
import com.cynelin.ui.settings.SettingsViewModel

import timber.log.Timber

/**
 * Row with a label, a trailing switch and an optional leading icon. The caller's modifier goes on
 * the row only.
 */
@Composable
fun SettingsSwitchRow(
    text: String,
    checked: Boolean,
    enabled: Boolean = true,
    @DrawableRes iconRes: Int? = null,
    contentDescription: String? = null,
    onSwitchToggle: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // SpaceBetween together with the 16dp horizontal padding pushes the switch to the far end,
    // whether or not an icon is present.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The icon is drawn only when a resource id is given, with no extra gap between it and the
        // text.
        if (iconRes != null) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = contentDescription,
                modifier = Modifier.size(32.dp)
            )
        }
        // The text is measured against the width still left in the row, so on a 360dp row (328dp
        // after padding) with no icon it gets about 229.6dp, leaving the rest for the switch.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(0.7f),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall,
        )
        // The new value is only passed to onSwitchToggle, so the switch shows whatever `checked`
        // holds and stays put unless the caller updates that value.
        Switch(
            checked = checked,
            onCheckedChange = { onSwitchToggle(it) },
            enabled = enabled,
        )
    }
}

/**
 * Settings Screen Row Composable for navigation elements
 *
 * @param modifier Modifier to be applied to layout
 * @param icon Icon painter for the setting
 * @param title Title of the setting
 * @param description Description of the setting
 * @param trailing Callback that the row does not use
 * @param onRowClick Callback to be invoked when row is clicked
 */
@Composable
fun SettingsNavigationRow(
    modifier: Modifier = Modifier,
    icon: Painter,
    title: String,
    description: String,
    trailing: () -> Unit = {},
    onRowClick: () -> Unit
) {
    // Because clickable comes after the padding, the tappable area excludes the 18dp above and
    // below the content.
    Row(modifier = modifier
        .fillMaxSize()
        .padding(vertical = 18.dp)
        .clickable { onRowClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With size(36.dp) followed by end padding of 16dp, the image is left a 20dp by 36dp box.
        // The null description marks it as decorative, since the title carries the meaning.
        Image(painter = icon,
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .padding(end = 16.dp))

        // Title and description are stacked to the right of the icon, with the description in the
        // muted onSurfaceVariant color.
        Column(modifier = Modifier.fillMaxSize()) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = Typography.labelLarge
            )

            Text(
                text = description,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = Typography.bodySmall
            )
        }
    }
}

/**
 * Chooses what to draw from the view model's current load state. Loading, Loaded, Error and
 * Initial all draw the same SettingsList, and the first three add an overlay. Any other state
 * draws nothing at all, not even the list.
 */
@Composable
fun SettingsScreenWithStatus(
    viewModel: SettingsViewModel,
    mainActivityViewModel: MainActivityViewModel,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = { },
    onNavigate: (String) -> Unit = { },
    goToChoseMessengerType: (String, Boolean) -> Unit,
) {
    // Runs on every composition before the state check, so it is called whatever the current state
    // is.
    ObserveLifecycle(LocalLifecycleOwner.current)
    // Binding `state` lets the Error branch read its message through the smart cast. The
    // snackbars, however, are passed loadState.value again rather than `state`.
    when (val state = viewModel.loadState.value) {
        is ConnectState.ForwardMessageLoading -> {
            // The dialog is composed after the list, so it sits on top of the still-visible
            // settings rows while loading.
            SettingsList(viewModel, modifier, onBack, onNavigate, goToChoseMessengerType)
            BasicAlertDialogDefaultPreview()
        }

        is ConnectState.ForwardMessageLoaded -> {
            SettingsList(viewModel, modifier, onBack, onNavigate, goToChoseMessengerType)
            // On success the snackbar always shows the fixed recovery-email string resource,
            // whatever the loaded state contains.
            ConnectStatusSnackbar(
                state = viewModel.loadState.value,
                message = stringResource(R.string.recovery_email_sent)
            )
        }

        is ConnectState.Error -> {
            // Logs at verbose level only, and the same message is then passed to the snackbar.
            Timber.v(" Trying to reset password ERROR: ${state.message}")
            SettingsList(viewModel, modifier, onBack, onNavigate, goToChoseMessengerType)
            ConnectStatusSnackbar(state = viewModel.loadState.value, message = state.message)
        }

        is ConnectState.Initial -> {
            SettingsList(viewModel, modifier, onBack, onNavigate, goToChoseMessengerType)
        }

        else -> {
            // Default - do nothing.
        }
    }
}


/**
 * Lays out the settings heading and eight navigation rows, each with a hard-coded route passed to
 * onNavigate. The model parameter is accepted but not read here.
 */
@Composable
fun SettingsList(
    model: SettingsViewModel,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = { },
    onNavigate: (String) -> Unit = { },
    goToChoseMessengerType: (String, Boolean) -> Unit,
) {
    val context = LocalContext.current


    // The outer column takes a fresh Modifier and fills the screen with the theme background. The
    // caller's modifier is applied to the back button instead.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Back button
        IconButton(
            onClick = { onBack() },
            modifier = modifier.padding(bottom = 8.dp)
        ) {
            // The auto-mirrored arrow flips direction in right-to-left layouts.
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }

        // Only the inner column scrolls, so the back button stays fixed above the list.
        Column(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // The heading sits inside the scrolling column, so it scrolls away with the rows.
                Text(
                    text = stringResource(id = R.string.settings),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.headlineSmall
                )

                Column(modifier = Modifier) {
                    // The testTag semantics let UI tests find each row by a stable tag. The route
                    // strings in onRowClick must match destinations the caller's onNavigate
                    // understands.
                    SettingsNavigationRow(
                        modifier = Modifier.semantics { testTag = "accountScreen" },
                        icon = painterResource(R.drawable.ic_m3_settings_account),
                        title = "Account",
                        description = "Contact settings, message types, vCard",
                        onRowClick = { onNavigate("settingsAccount") }
                    )

                    SettingsNavigationRow(
                        modifier = Modifier.semantics { testTag = "messagingScreen" },
                        icon = painterResource(R.drawable.ic_m3_settings_messaging),
                        title = "Messaging",
                        description = "Chat options, history",
                        onRowClick = { onNavigate("settingsMessaging") }
                    )

                    SettingsNavigationRow(
                        modifier = Modifier.semantics { testTag = "mediaAndStorageScreen" },
                        icon = painterResource(R.drawable.ic_m3_settings_media),
                        title = "Media & storage",
                        description = "Audio messages, media upload, backup",
                        onRowClick = { onNavigate("settingsMediaAndStorage") }
                    )

                    SettingsNavigationRow(
                        modifier = Modifier.semantics { testTag = "appSettingsScreen" },
                        icon = painterResource(R.drawable.ic_m3_settings_app_settings),
                        title = "App settings",
                        description = "Theme, date format",
                        onRowClick = { onNavigate("settingsAppSettings") }
                    )

                    // Unlike its neighbours, this row has no testTag and takes its title and
                    // description from string resources rather than literals.
                    SettingsNavigationRow(
                        icon = painterResource(R.drawable.setttings_notification_icon),
                        title = stringResource(R.string.settings_notification_title),
                        description = stringResource(R.string.settings_notification_subtitle),
                        onRowClick = { onNavigate("settingsNotifications") }

                    )

                    SettingsNavigationRow(
                        modifier = Modifier.semantics { testTag = "privacyScreen" },
                        icon = painterResource(R.drawable.ic_m3_settings_privacy),
                        title = "Privacy",
                        description = "Blocked contacts, personal info",
                        onRowClick = { onNavigate("settingsPrivacy") }
                    )

                    SettingsNavigationRow(
                        modifier = Modifier.semantics { testTag = "securityScreen" },
                        icon = painterResource(R.drawable.ic_m3_settings_security),
                        title = "Security",
                        description = "Biometrics, PIN",
                        onRowClick = { onNavigate("settingsSecurity") }
                    )

                    // Last row in the list. New rows added below it become reachable by scrolling
                    // because they sit inside the same scrolling column.
                    SettingsNavigationRow(
                        modifier = Modifier.semantics { testTag = "helpScreen" },
                        icon = painterResource(R.drawable.ic_m3_settings_help),
                        title = "Help",
                        description = "Help center, about app",
                        onRowClick = { onNavigate("settingsHelp") }
                    )
                }
            }
        }
    }
}
