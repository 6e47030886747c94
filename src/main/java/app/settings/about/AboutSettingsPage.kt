package app.settings.about

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.ui.settings.SettingsViewModel
import components.AppDivider as SettingsDivider
import settings.SettingsItem
import theme.AppThemeTokens

/**
 * "About" page of the settings: a back button, the help heading and
 * the app information section with its entries.
 */
@Composable
fun AboutSettingsContent(
    viewModel: SettingsViewModel,
    modifier: Modifier = Modifier,
    goBack: () -> Unit,
    onItemClick: (String) -> Unit = {},
) {
    // The color scheme is read once and shared by the background and both text colors below.
    val colors = MaterialTheme.colorScheme
    Column(
        modifier = Modifier.fillMaxSize().background(colors.background)
    ) {
        // The caller's modifier goes to the back button, not to the outer column, which always
        // fills the screen with the theme background.
        IconButton(
            onClick = goBack,
            modifier = modifier.padding(bottom = 8.dp)
        ) {
            backArrowIconAlt()
        }
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Only this inner column scrolls, so the back button above it stays in place while
            // long content moves.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = stringResource(R.string.help),
                    style = MaterialTheme.typography.headlineSmall,
                    color = colors.onBackground,
                    textAlign = TextAlign.Start,
                )
                Column(
                    modifier = Modifier
                ) {
                    Column(
                        modifier = Modifier.padding(top = 36.dp, bottom = 16.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.about_app),
                            style = AppThemeTokens.sectionTitle,
                            color = colors.onSurface,
                        )
                        // Important facts entry
                        Column(
                            modifier = Modifier.padding(vertical = 24.dp)
                        ) {
                            // The test tag gives UI tests a fixed handle on this row. A click
                            // passes the key "importantFacts" to onItemClick, which by default
                            // does nothing.
                            SettingsItem(
                                modifier = Modifier.semantics { testTag = "importantFactsRow" },
                                label = stringResource(R.string.important_facts_to_know_about_cynelin),
                                description = "",
                                showArrow = true,
                                onClick = { onItemClick("importantFacts") }
                            )
                        }
                        // The divider sits after the entry's padded column and closes the about
                        // section.
                        SettingsDivider()
                    }
                }
            }
        }
    }
}
