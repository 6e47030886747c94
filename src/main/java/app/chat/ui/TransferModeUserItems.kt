/*
 * Renders one lazy-list row per user, showing an icon and a label for that user's message transfer
 * mode, and calls onUserClick with that user when the row is tapped. It implements the composable
 * item-content type that takes a LazyItemScope and an index, so the list calls it once for each
 * index. The index picks the user from users, but divider placement is counted against userList
 * instead. A spacer and divider follow every row whose index is below userList.size - 1.
 */
package app.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.User

class TransferModeUserItems(
    private val users : List<User>,
    private val columnScope : ColumnScope,
    private val userList : List<User>,
    private val onUserClick: (User) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws IndexOutOfBoundsException if index falls outside users.
        val user = users[index]
        // Any mode without a case here gets an empty label, and that empty string also becomes the
        // text's test tag.
        val transferModeText = when (user.messageTransferMode) {
            TransferMode.SMS_MMS -> stringResource(R.string.sms_mms)
            TransferMode.IMESSAGE -> stringResource(R.string.i_message)
            TransferMode.WHATSAPP -> stringResource(R.string.whatsapp)
            TransferMode.GOOGLE_MESSAGES -> stringResource(R.string.google_messages)
            TransferMode.FACEBOOK_MESSENGER -> stringResource(R.string.facebook_messenger)
            else -> ""
        }
        // SMS_MMS has no case here, so it falls to the default android icon along with any other
        // unlisted mode.
        val iconResId = when(user.messageTransferMode) {
            TransferMode.IMESSAGE -> R.drawable.imessage
            TransferMode.WHATSAPP -> R.drawable.whatsapp
            TransferMode.GOOGLE_MESSAGES -> R.drawable.google_messages_big
            TransferMode.FACEBOOK_MESSENGER -> R.drawable.messenger_logo_m3
            else -> R.drawable.android
        }
        // align(Alignment.Start) is only available inside ColumnScope, so the stored columnScope
        // is entered with with() to build the modifier.
        Row(modifier = with(columnScope) { Modifier.fillMaxWidth().align(Alignment.Start) }
            .clickable(onClick = { onUserClick(user) } )
            , verticalAlignment = Alignment.CenterVertically,
        ) {
            // Keying remember on iconResId keeps the semantics lambda stable across
            // recompositions. The tag is "appIcon" followed by the integer resource id.
            val iconSemantics: androidx.compose.ui.semantics.SemanticsPropertyReceiver.() -> Unit =
                remember(iconResId) { { testTag = "appIcon$iconResId" } }
            Image(painter = painterResource(iconResId),
                contentDescription = "appIcon",
                modifier = Modifier.padding(end = 16.dp).semantics(properties = iconSemantics)
            )
            // The test tag is the visible label itself, so it changes with the mode and with the
            // localized string.
            val textSemantics: androidx.compose.ui.semantics.SemanticsPropertyReceiver.() -> Unit =
                remember(transferModeText) { { testTag = transferModeText } }
            Text(text = transferModeText,
                modifier = Modifier.semantics(properties = textSemantics),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        // With userList.size of 3, indices 0 and 1 get a spacer and divider and index 2 gets none.
        // An empty userList gives -1, so no row gets one.
        if (index < userList.size - 1) {
            Spacer( modifier = Modifier.height(13.dp))
            Divider(color = colorResource(R.color.colorFifthGrey), thickness = 1.dp)
        }
    }

}
