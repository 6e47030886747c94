/*
 * Builds the settings "About" screen in Jetpack Compose: a fixed back button above a scrolling
 * area with the help heading, an app-information section title, one clickable entry and a divider.
 * The screen does not navigate by itself. The back button calls goBack, and the entry passes the
 * key "importantFacts" to onItemClick so the caller decides what happens. The only state it keeps
 * is the remembered scroll position.
 */
package app.settings.about

import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.foundation.background
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.foundation.layout.Column
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.foundation.layout.fillMaxSize
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.foundation.layout.padding
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.foundation.rememberScrollState
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.foundation.verticalScroll
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.material.IconButton
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.material3.MaterialTheme
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.material3.Text
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.runtime.Composable
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.ui.Modifier
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.ui.res.stringResource
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.ui.semantics.semantics
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.ui.semantics.testTag
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.ui.text.style.TextAlign
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import androidx.compose.ui.unit.dp
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import com.cynelin.R
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import com.cynelin.ui.settings.SettingsViewModel
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import components.AppDivider as SettingsDivider
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
import settings.SettingsItem
import app.settings.about.BackArrowIconHolderAlt.backArrowIconAlt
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
    // The color scheme is read once, so the page background, the heading and the section title all
    // use the current theme.
    val colors = MaterialTheme.colorScheme
    Column(
        modifier = Modifier.fillMaxSize().background(colors.background)
    ) {
        // The caller's modifier is applied to the back button only, not to the outer Column, so a
        // caller's size or padding changes affect just this button. The 8 dp bottom padding is
        // added after the caller's own modifiers in the chain.
        IconButton(
            onClick = goBack,
            modifier = modifier.padding(bottom = 8.dp)
        ) {
            backArrowIconAlt()
        }
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // The back button sits outside this scroll container, so it stays at the top while the
            // heading and the section scroll. rememberScrollState keeps the scroll offset across
            // recompositions.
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
                    // The 36 dp top padding separates the section from the help heading. Because
                    // the divider is inside this Column, the 16 dp bottom padding falls below the
                    // divider, not below the entry.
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
                            // The test tag exposes the row to UI tests through semantics. A click
                            // sends "importantFacts" to onItemClick, whose default does nothing,
                            // so the caller must pass a handler for the row to have any effect.
                            SettingsItem(
                                modifier = Modifier.semantics { testTag = "importantFactsRow" },
                                title = stringResource(R.string.important_facts_to_know_about_cynelin),
                                description = "",
                                clickable = true,
                                onClick = { onItemClick("importantFacts") }
                            )
                        }
                        // AppDivider is imported under the alias SettingsDivider; it closes the
                        // section after the entry's 24 dp vertical padding.
                        SettingsDivider()
                    }
                }
            }
        }
    }
}
