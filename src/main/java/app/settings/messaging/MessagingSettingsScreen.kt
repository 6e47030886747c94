/*
 * Builds the messaging settings screen. A back button calls goBack, and below it sits a scrollable
 * column with a title, a section label and one switch item. The switch's checked value comes from
 * the view model's readOutLoud state, and toggling it writes the new value back to that state and
 * to shared preferences.
 */
package app.settings.messaging

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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

/**
 * goBack goes straight to the back button's onClick, so this screen does no navigation itself.
 */
@Composable
fun SettingsMessagingContent(
    viewModel: SettingsViewModel,
    modifier: Modifier = Modifier,
    goBack: () -> Unit,
    onValueChange: (String) -> Unit = {}
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The caller's modifier is used here, not on the outer column, and the 8 dp bottom padding
        // is added after it.
        IconButton(
            onClick = goBack,
            modifier = modifier.padding(bottom = 8.dp)
        ) {
            BackArrowIcons.BackArrowComposable()
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Only this inner column scrolls, so the back button above stays in place.
            // rememberScrollState keeps the scroll position across recompositions.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = stringResource(R.string.settings_messaging),
                    style = MaterialTheme.typography.titleLarge,
                    textAlign = TextAlign.Start,
                    color = MaterialTheme.colorScheme.onBackground
                )
                Column {
                    Text(
                        text = stringResource(R.string.read_out_loud_messages),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(vertical = 24.dp)
                    )
                    // checked reads readOutLoud.value during composition. onCheckedChange sets
                    // that state first, which recomposes the switch with the new value, and then
                    // saves the same boolean under the readOutLoud key. The ROLSwitch test tag
                    // lets UI tests find this switch, with descendant semantics left unmerged.
                    SettingsItem(
                        modifier = Modifier.padding(vertical = 8.dp),
                        switchModifier = Modifier.semantics(
                            mergeDescendants = false,
                            properties = { testTag = "ROLSwitch" }
                        ),
                        title = stringResource(R.string.enable_rol_feature),
                        description = stringResource(R.string.settings_messages_are_stored_locally_on_your_phone),
                        hasSwitch = true,
                        checked = viewModel.readOutLoud.value,
                        onCheckedChange = {
                            viewModel.readOutLoud.value = it
                            viewModel.sharedPrefsStorage.setBooleanPref("readOutLoud", it)
                        }
                    )
                }
            }
        }
    }
}
