/*
 * Draws the notification settings screen: a back button that calls goBack, then a scrolling column
 * with the screen title, an apps section heading and one clickable item for message types. The
 * screen keeps no state of its own, and navigation leaves only through the goBack and onNavigate
 * callbacks.
 */
package com.cynelin.ui.settings.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.ui.settings.SettingsViewModel
import settings.SettingsItem
import theme.AppTypography

@Composable
internal fun SettingsNotificationOptionsScreen(
    viewModel: SettingsViewModel,
    modifier: Modifier = Modifier,
    goBack: () -> Unit,
    onNavigate: (String) -> Unit = {}
){
    val context = LocalContext.current
    viewModel.uiState.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The caller's modifier is applied only to this button and not to the root column, so
        // padding or sizing passed in changes the back button alone. The button sits outside the
        // scrolling column, so it stays in place while the content below scrolls.
        IconButton(
            onClick = {

                goBack()
            },
            modifier = modifier.padding(bottom = 8.dp)
        ) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null
            )
        }

        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Scrolling is set on this inner column, together with 16 dp of horizontal padding, so
            // the title, the heading and the item scroll as one block inside the full-size parent.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = stringResource(R.string.settings_notification_title),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.headlineSmall
                )

                Column {
                    Text(
                        text = stringResource(R.string.apps),
                        modifier = Modifier.padding(vertical = 24.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = AppTypography.sectionTitle
                    )

                    // A tap passes the fixed route string to onNavigate. With the default empty
                    // lambda the tap does nothing, so a caller must supply onNavigate for this
                    // item to lead anywhere.
                    SettingsItem(
                        title = stringResource(R.string.message_types),
                        description = stringResource(R.string.settings_notification_description),
                        clickable = true,
                        onClick ={onNavigate("settingsNotificationsOptions")}
                    )
                }
            }
        }
    }

}
