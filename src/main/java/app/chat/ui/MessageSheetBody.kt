package app.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.datetime.PopupItem
import com.cynelin.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The options of one message inside MessageSheetContent's card: the message's text (title) and
 * time (subtitle), then Copy, which puts the text on the clipboard, and Edit, which runs onAction
 * in scope. Both close the sheet first. index is the message's place in the chat's list.
 */
@Composable
fun MessageSheetBody(
    @Suppress("UNUSED_PARAMETER") index: Int,
    title: String,
    subtitle: String,
    onClose: () -> Unit,
    onAction: suspend () -> Unit,
    scope: CoroutineScope
) {
    val clipboard = LocalClipboardManager.current
    Column(Modifier.padding(vertical = 16.dp)) {
        Text(title, Modifier.padding(horizontal = 16.dp), maxLines = 3, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
        Text(subtitle, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall)
        PopupItem(Modifier.clickable { onClose(); clipboard.setText(AnnotatedString(title)) }, painterResource(R.drawable.ic_m3_user_profile_copy_text), stringResource(R.string.copy))
        PopupItem(Modifier.clickable { onClose(); scope.launch { onAction() } }, painterResource(R.drawable.ic_m3_edit_pen), stringResource(R.string.edit_title))
    }
}
