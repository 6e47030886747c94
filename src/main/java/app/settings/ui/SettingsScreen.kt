/*
 * Builds the settings page as a full-screen column: a back button that calls goBack, then a
 * scrollable list of three sections. It reads the theme mode from the view model as Compose state,
 * so the theme row's trailing label updates whenever that state changes. Rows do not navigate on
 * their own; they pass route strings such as "changeTheme" and "dateFormat" to the navigate
 * callback, which does nothing by default.
 */
package app.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.ui.settings.SettingsViewModel
import settings.SettingsItem
import changetheme.ThemeMode
import theme.AppTypography
import theme.AppTheme
import components.AppDivider

// Settings screen with the display, time and date, and app info sections.
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    modifier: Modifier = Modifier,
    goBack: () -> Unit,
    navigate: (String) -> Unit = {},
) {
    val context = LocalContext.current
    // collectAsState subscribes while this composable is in the composition, and reading .value
    // below makes the trailing text recompose on each new mode.
    val themeMode = viewModel.themeMode.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        // The caller's modifier is applied here to the back button, not to the root column, so
        // padding or size passed in only affects this button.
        IconButton(
            onClick = { goBack() },
            modifier = modifier.padding(bottom = 8.dp),
            content = M3BackArrowIcon
        )
        Column(modifier = Modifier.fillMaxSize()) {
            // Only this inner column scrolls, so the back button stays fixed above it;
            // rememberScrollState keeps the offset across recompositions.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = stringResource(R.string.app_settings),
                    color = AppTheme.colors.textPrimary,
                    textAlign = TextAlign.Start,
                    style = AppTheme.typography.headlineSmall
                )
                // Each section is its own Column: a small label heading with 24dp above and below,
                // then its rows.
                Column {
                    Text(
                        text = stringResource(R.string.display),
                        modifier = Modifier.padding(vertical = 24.dp),
                        color = AppTheme.colors.textSecondary,
                        style = AppTypography.labelSmall
                    )
                    // Only the trailing text is clickable here, and it navigates to "changeTheme";
                    // the test tag lets UI tests find the row as "themeRow".
                    SettingsItem(
                        modifier = Modifier
                            .padding(bottom = 24.dp)
                            .semantics { testTag = "themeRow" },
                        title = stringResource(R.string.theme),
                        showTrailingText = true,
                        trailingText = when (themeMode.value) {
                            // Any value other than SYSTEM or LIGHT falls through to else and is
                            // labelled "Dark"; these labels are fixed English text, not string
                            // resources.
                            ThemeMode.SYSTEM -> "System default"
                            ThemeMode.LIGHT -> "Light"
                            else -> "Dark"
                        },
                        enabled = true,
                        onTrailingClick = { navigate("changeTheme") }
                    )
                    AppDivider()
                }
                Column {
                    Text(
                        text = stringResource(R.string.time_date),
                        modifier = Modifier.padding(vertical = 24.dp),
                        color = AppTheme.colors.textSecondary,
                        style = AppTypography.labelSmall
                    )
                    // The whole row opens the date format page and shows the arrow.
                    SettingsItem(
                        modifier = Modifier
                            .padding(bottom = 24.dp)
                            .semantics { testTag = "setDateFormatRow" },
                        title = stringResource(R.string.settings_set_date_format),
                        clickable = true,
                        onClick = { navigate("dateFormat") }
                    )
                }
                Column {
                    Text(
                        text = "App info",
                        modifier = Modifier.padding(vertical = 24.dp),
                        color = AppTheme.colors.textSecondary,
                        style = AppTypography.labelSmall
                    )
                    Text(
                        text = stringResource(R.string.version, "0.9.9.84"),
                        color = AppTheme.colors.textPrimary,
                        style = AppTypography.labelMedium
                    )
                }
            }
        }
    }
}
