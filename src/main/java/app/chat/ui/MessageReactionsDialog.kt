package app.chat.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.sticker.StickerType
import com.cynelin.R
import ui.MessageUI

/**
 * The long-press popup of a message, placed at the press position and kept on screen with its
 * measured size: in Cynelin chats a row of stickers to react with, then bookmark and more options.
 * Every choice closes the popup through onVisibleChange(false). onShowEmptyMessages is passed on
 * by the chat screen with the other view-model callbacks; the popup itself does not call it.
 */
@Composable
fun showMessageReactionsDialog(
    popupSize: MutableState<IntSize>,
    pressOffset: MutableState<Offset>,
    context: Context,
    message: MessageUI,
    isDarkTheme: Boolean,
    onShowMessageOptions: () -> Unit,
    onVisibleChange: (Boolean) -> Unit,
    @Suppress("UNUSED_PARAMETER") onShowEmptyMessages: (Boolean) -> Unit,
    onStickerSelected: (StickerType) -> Unit,
    isBookmarked: Boolean,
    onBookmarkToggle: (String, Boolean) -> Unit,
    isCynelinChat: Boolean,
) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // The same clamping as OptionsPopup: the popup stays between 0 and the screen edge minus its size.
    val maxX = with(density) { configuration.screenWidthDp.dp.roundToPx() } - popupSize.value.width
    val maxY = with(density) { configuration.screenHeightDp.dp.roundToPx() } - popupSize.value.height
    val position = IntOffset(
        pressOffset.value.x.toInt().coerceAtMost(maxX).coerceAtLeast(0),
        pressOffset.value.y.toInt().coerceAtMost(maxY).coerceAtLeast(0),
    )
    val textColor = if (isDarkTheme) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onBackground
    Popup(
        offset = position,
        onDismissRequest = { onVisibleChange(false) },
        properties = PopupProperties(focusable = true),
    ) {
        Card(
            modifier = Modifier.onGloballyPositioned { popupSize.value = it.size },
            shape = MaterialTheme.shapes.extraLarge,
        ) {
            Column(modifier = Modifier.padding(8.dp)) {
                if (isCynelinChat) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        StickerType.entries.forEach { sticker ->
                            Image(
                                painter = painterResource(sticker.iconRes),
                                contentDescription = sticker.label,
                                modifier = Modifier
                                    .size(32.dp)
                                    .clickable {
                                        onStickerSelected(sticker)
                                        onVisibleChange(false)
                                    },
                            )
                        }
                    }
                }
                ReactionsMenuRow(
                    text = stringResource(if (isBookmarked) R.string.bookmarked else R.string.bookmark_message),
                    iconRes = R.drawable.bookmark_star,
                    color = textColor,
                    tag = "messageBookmark",
                ) {
                    onBookmarkToggle(message.id, !isBookmarked)
                    onVisibleChange(false)
                }
                ReactionsMenuRow(
                    text = context.getString(R.string.more_menu),
                    iconRes = R.drawable.ic_more,
                    color = textColor,
                    tag = "messageMoreOptions",
                ) {
                    onVisibleChange(false)
                    onShowMessageOptions()
                }
            }
        }
    }
}

@Composable
private fun ReactionsMenuRow(
    text: String,
    iconRes: Int,
    color: androidx.compose.ui.graphics.Color,
    tag: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .semantics { contentDescription = tag }
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
        Text(text = text, color = color, style = MaterialTheme.typography.bodyMedium)
    }
}
