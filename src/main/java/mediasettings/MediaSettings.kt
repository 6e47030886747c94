/*
 * Draws the media settings screen in Compose, with a back button above a scrolling column that
 * holds an image quality section and a backup section. The low-quality upload switch reads its
 * checked state from the view model. Each toggle writes the new value both to that view model
 * field and to shared preferences. Navigation stays with the caller: the back button calls goBack,
 * and the backup row passes a route string to onNavigateTo.
 */
package mediasettings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.ui.settings.SettingsViewModel
import settings.SettingsItem
import theme.AppTypography

/**
 * Media settings screen: a back button, the low-quality media upload switch
 * and a row that opens the local backup settings.
 */
@Composable
fun MediaSettingsScreen(
    viewModel: SettingsViewModel,
    modifier: Modifier = Modifier,
    goBack: () -> Unit,
    onNavigateTo: (String) -> Unit = {}
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The caller's modifier is applied only to this back button, not to the outer column, so
        // any padding or size the caller passes lands here.
        IconButton(
            onClick = { goBack() },
            modifier = modifier.padding(bottom = 8.dp)
        ) {
            Icon(Icons.Filled.ArrowBack, contentDescription = null)
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            // Only this inner column scrolls, so the back button above it stays in place while the
            // settings move.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    stringResource(R.string.media_storage),
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.headlineSmall
                )
                Column {
                    Text(
                        stringResource(R.string.image_quality),
                        modifier = Modifier.padding(vertical = 24.dp),
                        color = MaterialTheme.colorScheme.primary,
                        style = AppTypography.labelSmall
                    )
                    // The switch shows viewModel.lowQualityUpload.value and changes only through
                    // the callback below, so the view model field is the single source of its
                    // checked state.
                    SettingsItem(
                        switchModifier = Modifier.semantics(mergeDescendants = false) {
                            // A fixed description string lets accessibility services and UI tests
                            // find this switch by description, separate from its translated title.
                            contentDescription = "lowMediaUploadQualitySwitch"
                        },
                        title = stringResource(R.string.low_media_upload_quality),
                        hasSwitch = true,
                        checked = viewModel.lowQualityUpload.value,
                        onCheckedChange = {
                            viewModel.lowQualityUpload.value = it
                            viewModel.sharedPrefsStorage.setBooleanPref("lowQualityMediaUpload", it)
                        }
                    )
                    Divider()
                }
                Column {
                    Text(
                        stringResource(R.string.backup),
                        modifier = Modifier.padding(vertical = 24.dp),
                        color = MaterialTheme.colorScheme.primary,
                        style = AppTypography.labelSmall
                    )
                    SettingsItem(
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .semantics(mergeDescendants = false) {
                                // A fixed description that identifies the backup row, in the same
                                // way as the switch above.
                                contentDescription = "backupYourMessagesRow"
                            },
                        title = stringResource(R.string.backup_your_messages),
                        description = stringResource(R.string.change_your_backup_settings),
                        clickable = true,
                        onClick = { onNavigateTo("localBackup") }
                    )
                }
            }
        }
    }
}
