/*
 * Renders a settings page: a fixed back button above a vertically scrolling column of sections for
 * profile, messaging, connected apps and login options, with every row drawn by SettingsItem. Data
 * comes from the view model: the email is read as delegated state, so the screen recomposes when
 * it changes, while initialValue is read as a plain property. Navigation stays with the caller
 * through goBack, onVCardClick and onConnectedTypesClick. The default handlers are shared
 * singleton objects, so callers can omit them. SettingsItem puts a title and optional description
 * on the left and, depending on its flags, a forward arrow, a switch and clickable trailing text
 * on the right.
 */
package settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.ui.settings.SettingsViewModel
import components.AppDivider as SectionDivider
import theme.AppTypography

@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    modifier: Modifier = Modifier,
    goBack: () -> Unit,
    onVCardClick: (String) -> Unit = NoOpStringHandler,
    onConnectedTypesClick: (String, Boolean) -> Unit = NoOpToggleHandler,
) {
    // The context is captured during composition because the connected apps click lambda runs
    // later, outside composition, where stringResource cannot be called.
    val context = LocalContext.current
    // The `by` delegation requires userEmail to be a Compose State, so reading it here subscribes
    // this composable to email changes.
    val email by viewModel.userEmail
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        // The caller's modifier is applied only to this back button, not to the outer Column, so
        // anything passed in affects just the button.
        IconButton(
            onClick = { goBack() },
            modifier = modifier.padding(bottom = 8.dp),
        ) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
        Column(modifier = Modifier.fillMaxSize()) {
            // Only this inner column scrolls, so the back button above it stays in place while the
            // sections move; the 16dp horizontal padding applies to all sections.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                Text(
                    text = stringResource(R.string.settings_account),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.headlineSmall,
                )
                Column(modifier = Modifier) {
                    Column(modifier = Modifier.padding(top = 36.dp, bottom = 16.dp)) {
                        Text(
                            text = stringResource(R.string.profile),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = AppTypography.labelSmall,
                        )
                        Column(modifier = Modifier.padding(vertical = 24.dp)) {
                            // EditVCardSemantics sets a test tag on this row, so UI tests can find
                            // it without relying on localized text.
                            SettingsItem(
                                modifier = Modifier.semantics(properties = EditVCardSemantics),
                                title = stringResource(R.string.edit_vcard),
                                description = stringResource(R.string.create_or_edit_your_existing_vcard),
                                clickable = true,
                                onClick = { onVCardClick("vCard") },
                            )
                        }
                        // SectionDivider is an import alias for components.AppDivider.
                        SectionDivider()
                    }
                }

                Column(modifier = Modifier) {
                    Column(modifier = Modifier) {
                        Text(
                            text = stringResource(R.string.messaging),
                            modifier = Modifier.padding(bottom = 24.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = AppTypography.labelSmall,
                        )
                        // This row is not clickable, so it shows no arrow and taps do nothing. If
                        // initialValue is empty, only the title is drawn.
                        SettingsItem(
                            title = stringResource(R.string.imessage_send_receive),
                            description = viewModel.initialValue,
                        )
                    }
                    // The note sits on a surfaceVariant card with 16dp rounded corners, and its
                    // text is inset 16dp on every side.
                    Box(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(16.dp)),
                    ) {
                        Text(
                            text = stringResource(R.string.other_cynelin_or_apple_users_can_contact_you_via_imessage),
                            modifier = Modifier.padding(16.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = AppTypography.bodySmall,
                        )
                    }
                }
                Column(modifier = Modifier) {
                    // The padding comes before the clickable modifier that SettingsItem appends,
                    // so the 24dp above and below lie outside the tap area.
                    SettingsItem(
                        modifier = Modifier
                            .padding(vertical = 24.dp)
                            .semantics(properties = ConnectedAppsSemantics),
                        title = stringResource(R.string.connected_apps),
                        description = stringResource(R.string.connect_or_disconnect_your_messaging_apps),
                        clickable = true,
                        onClick = { onConnectedTypesClick(context.getString(R.string.connected_message_types), false) },
                    )
                    SectionDivider()
                }

                Column(modifier = Modifier.padding(top = 36.dp, bottom = 16.dp)) {
                    Text(
                        text = stringResource(R.string.login_options),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = AppTypography.labelSmall,
                    )
                    Column(modifier = Modifier.padding(vertical = 24.dp)) {
                        // This row is not clickable, so no arrow is shown. The email is the
                        // description, so an empty email leaves only the title visible.
                        SettingsItem(
                            modifier = Modifier,
                            title = stringResource(R.string.cynelin_account),
                            description = email,
                            clickable = false,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one settings row. With all defaults, the row shows only the title: no arrow, switch or
 * trailing text, and every handler does nothing.
 */
@Composable
fun SettingsItem(
    modifier: Modifier = Modifier,
    switchModifier: Modifier = Modifier,
    title: String = "",
    description: String = "",
    clickable: Boolean = false,
    showTrailingText: Boolean = false,
    trailingText: String = "",
    enabled: Boolean = false,
    onTrailingClick: () -> Unit = EmptyAction,
    hasSwitch: Boolean = false,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = NoOpBooleanHandler,
    onClick: () -> Unit = EmptyCallback,
) {
    // The clickable modifier is attached to every row, and the flag only decides whether onClick
    // runs. A row with clickable false still receives taps, which then do nothing.
    Row(
        modifier = modifier
            .clickable { if (clickable) onClick() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = AppTypography.labelLarge,
            )
            // An empty description skips the second Text entirely, so the title is not followed by
            // a blank line.
            if (description.isNotEmpty()) {
                Text(
                    text = description,
                    modifier = Modifier.fillMaxWidth(0.7f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = AppTypography.bodySmall,
                )
            }
        }
        // The weighted spacer takes up all remaining width and pushes the arrow, switch and
        // trailing text to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        // The arrow uses the same flag that enables onClick, so it appears exactly when tapping
        // the row runs the callback.
        if (clickable) {
            Image(
                painter = painterResource(R.drawable.ic_m3_settings_forward_arrow),
                contentDescription = null,
                modifier = Modifier.padding(end = 16.dp),
            )
        }
        // The caller owns the switch state. The Switch shows `checked` and reports toggles through
        // onCheckedChange, so it only flips if the caller updates `checked`.
        if (hasSwitch) {
            Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = switchModifier)
        }
        // The trailing text has its own click handler, separate from the row's. When several flags
        // are set, the arrow, switch and text appear in that order.
        if (showTrailingText) {
            Text(
                text = trailingText,
                modifier = Modifier.clickable(onClick = onTrailingClick),
                color = MaterialTheme.colorScheme.primary,
                style = AppTypography.labelSmall,
            )
        }
    }
}
