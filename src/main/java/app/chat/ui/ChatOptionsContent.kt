/*
 * Renders a chat's options menu as a full-width column of tappable rows: a speaker row with the
 * chat title and a speaker icon, an edit-group row for group chats only, a show/hide row and a
 * delete row, separated by 1 dp spacers. No state is kept here. Each row click calls a callback
 * from the caller, and the icons and labels change only when the caller passes new speakerOn and
 * showChat values. Icon variants follow themeState: DARK and LIGHT pick fixed drawables, and any
 * other mode falls back to isSystemInDarkTheme().
 */
package app.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.R
import app.chatlist.ChatDataItem
import changetheme.ThemeMode
import theme.AppTheme

/**
 * speakerOn and showChat only choose icons and labels. chat is read only for its chatType, and
 * title is shown as plain text in the speaker row.
 */
@Composable
fun ChatOptionsContent(
    speakerOn: Boolean,
    showChat: Boolean,
    title: String,
    onSpeakerToggle: (Boolean) -> Unit,
    onShowChatToggle: (Boolean) -> Unit,
    onDeleteChat: (Boolean) -> Unit,
    chat: ChatDataItem,
    themeState: State<ThemeMode>,
    onEditGroup: () -> Unit,
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .semantics { }
                .clickable {
                    // Passes true on every click rather than the negation of speakerOn, so the
                    // callback must work out the new speaker state itself.
                    onSpeakerToggle(true)
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // DARK and LIGHT take their drawables directly, and any other mode copies one of them
            // based on the system setting. For example, a system mode on a dark device with
            // speakerOn false gives ic_speaker_mute_black, the same as DARK.
            val speakerIcon = when (themeState.value) {
                ThemeMode.DARK -> if (speakerOn) R.drawable.ic_speaker_fill_black else R.drawable.ic_speaker_mute_black
                ThemeMode.LIGHT -> if (speakerOn) R.drawable.ic_speaker_fill else R.drawable.ic_speaker_mute_fill
                else -> {
                    if (isSystemInDarkTheme())
                        if (speakerOn) R.drawable.ic_speaker_fill_black else R.drawable.ic_speaker_mute_black
                    else
                        if (speakerOn) R.drawable.ic_speaker_fill else R.drawable.ic_speaker_mute_fill
                }
            }
            Text(
                modifier = Modifier.padding(vertical = 10.dp),
                text = title,
                lineHeight = 20.sp,
                fontSize = 15.sp,
                maxLines = 3,
                color = AppTheme.colors.onSurface
            )
            // A null contentDescription leaves the icon out of accessibility output, so the row is
            // described only by the title text.
            Image(
                modifier = Modifier.padding(start = 1.dp),
                painter = painterResource(id = speakerIcon),
                contentDescription = null
            )
        }
        // Only GROUP chats get the edit row and its leading spacer, so other chat types show three
        // rows instead of four.
        if (chat.chatType == ChatType.GROUP) {
            // These spacers have no background of their own, so each one is a 1 dp gap that shows
            // the Column's background colour.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .clickable {
                        onEditGroup()
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.padding(vertical = 10.dp),
                    text = stringResource(id = R.string.edit_group_chat),
                    lineHeight = 20.sp,
                    fontSize = 15.sp,
                    maxLines = 3,
                    color = AppTheme.colors.onSurface
                )
                // Uses the same order as the speaker icon: an explicit DARK or LIGHT mode wins,
                // and the system setting is checked only for other modes.
                val editGroupIcon =
                    when {
                        themeState.value == ThemeMode.DARK -> R.drawable.ic_rename_group_black
                        themeState.value == ThemeMode.LIGHT -> R.drawable.ic_rename_group
                        isSystemInDarkTheme() -> R.drawable.ic_rename_group_black
                        else -> R.drawable.ic_rename_group
                    }
                Image(
                    painter = painterResource(id = editGroupIcon),
                    contentDescription = null
                )
            }
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .semantics { }
                .clickable {
                    // Sends the inverted flag, so showChat true sends false. The label and icon
                    // change only after the caller passes back the new value.
                    onShowChatToggle(!showChat)
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.padding(vertical = 10.dp),
                text = stringResource(id = if (showChat) R.string.show_chat else R.string.hide_chat),
                lineHeight = 20.sp,
                fontSize = 15.sp,
                maxLines = 3,
                color = AppTheme.colors.onSurface
            )
            // Picks the open-eye pair when showChat is true and the blind pair otherwise. Each
            // pair is then narrowed by theme, for example LIGHT with showChat false gives
            // ic_eye_blind.
            val eyeIcon =
                if (showChat) {
                    when {
                        themeState.value == ThemeMode.DARK -> R.drawable.ic_eye_black
                        themeState.value == ThemeMode.LIGHT -> R.drawable.ic_eye
                        isSystemInDarkTheme() -> R.drawable.ic_eye_black
                        else -> R.drawable.ic_eye
                    }
                } else {
                    when {
                        themeState.value == ThemeMode.DARK -> R.drawable.ic_eye_blind_black
                        themeState.value == ThemeMode.LIGHT -> {
                            R.drawable.ic_eye_blind
                        }
                        isSystemInDarkTheme() -> R.drawable.ic_eye_blind_black
                        else -> R.drawable.ic_eye_blind
                    }
                }
            // An empty description is still a non-null value, unlike the speaker Image's null. The
            // tint colours the icon with onSurface whichever theme variant was chosen.
            Icon(
                painter = painterResource(id = eyeIcon),
                contentDescription = "",
                modifier = Modifier.padding(end = 3.dp),
                tint = AppTheme.colors.onSurface
            )
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .semantics { }
                .clickable {
                    // Always passes true, so any confirmation or deletion step is left to the
                    // callback.
                    onDeleteChat(true)
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Unlike the other rows it uses the error colour at 14 sp, which sets it apart as the
            // destructive action.
            Text(
                modifier = Modifier.padding(vertical = 10.dp),
                text = stringResource(id = R.string.delete),
                lineHeight = 20.sp,
                fontSize = 14.sp,
                maxLines = 3,
                color = AppTheme.colors.error
            )
            // The only icon here with a description from a string resource, so accessibility
            // services announce it along with the delete label.
            Icon(
                painter = painterResource(id = R.drawable.ic_trash_can),
                contentDescription = stringResource(id = R.string.trash_icon),
                modifier = Modifier.padding(end = 3.dp),
                tint = AppTheme.colors.error
            )
        }
    }
}
