package onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.storage.ConnectionStatus
import com.cynelin.R

/** A messenger the user can connect: its icon, name, test tag and whether it is not offered yet. */
data class MessengerType(
    val icon: Int,
    val name: String,
    val testTag: String,
    val isComingSoon: Boolean
)

/**
 * One row of the messenger list: icon, name and, at the end, "Coming soon" (the row is then not
 * clickable) or "Connected" once the messenger is activated (SMS/MMS: once Cynelin is the default
 * SMS app). Google Messages' state comes separately and is not needed to draw the row.
 */
@Composable
fun MessengerTypeButton(
    modifier: Modifier,
    icon: Int,
    name: String,
    testTag: String,
    onClick: () -> Unit,
    isComingSoon: Boolean,
    isDefaultSmsApp: Boolean,
    status: ConnectionStatus,
    googleMessagesStatus: ConnectionStatus
) {
    val connected = status == ConnectionStatus.ACTIVATED || (icon == R.drawable.android && isDefaultSmsApp)
    Row(
        modifier = modifier.fillMaxWidth().clickable(enabled = !isComingSoon, onClick = onClick).testTag(testTag).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(icon), contentDescription = name, modifier = Modifier.size(40.dp))
        Text(text = name, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
        when {
            isComingSoon -> Text(stringResource(R.string.messenger_type_coming_soon), color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelLarge)
            connected -> Text(stringResource(R.string.messenger_type_connected), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
        }
    }
}
