/*
 * Builds a full-screen overlay from a Box whose children draw in order: the dim layer, then the
 * chat preview, then the options card, so the card sits on top. Pixel positions are converted to
 * dp with pxToDp before use, so screenHeight and screenWidth must already be in dp. The card
 * reports its measured size back through menuSize, and the next composition reads it to decide
 * whether the card fits below the chat.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.chatlist.ChatDataItem
import app.datetime.pxToDp
import changetheme.ThemeMode

/**
 * Composable function for chat options popup menu.
 *
 * Dims the screen, draws the selected chat again at its own position and shows the options card
 * next to it, above the chat when there is no room left below it.
 */
@Composable
fun ChatOptionsPopupMenu(
    chatItemSize: IntSize,
    context: Context,
    chatItemOffset: Offset,
    menuSize: MutableState<IntSize>,
    screenHeight: Float,
    screenWidth: Float,
    isMenuPositioned: MutableState<Boolean>,
    options: ChatDataItem,
    onOptionToggle: (Boolean) -> Unit,
    selectedIndex: Int,
    onDismiss: () -> Unit,
    onSecondOptionToggle: (Boolean) -> Unit,
    showOptions: Boolean,
    optionCount: Int,
    onThirdOptionToggle: (Boolean) -> Unit,
    label: String,
    chatState: State<ThemeMode>,
    isHighlighted: Boolean,
) {
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f)),
    ) {
        // The preview gets the chat row's height and top-left offset, so it covers the original
        // item exactly while filling the screen width.
        Surface(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(pxToDp(chatItemSize.height.toFloat(), context).dp)
                    .offset(
                        pxToDp(chatItemOffset.x, context).dp,
                        pxToDp(chatItemOffset.y, context).dp,
                    ),
        ) {
            ChatItemPreview(options)
        }
        val chatItemTop = pxToDp(chatItemOffset.y, context)
        // Below the chat, or above it when the menu would run past the bottom of the screen
        val menuTop =
            if (pxToDp(menuSize.value.height.toFloat(), context) + chatItemTop + 20 > screenHeight) {
                chatItemTop - 85.0f
            } else {
                chatItemTop + 20.0f
            }
        val menuLeft = screenWidth - 190
        // The horizontal offset works out to screenWidth - 250 dp; on a 400 dp screen the 200 dp
        // card spans 150 to 350.
        Card(
            modifier =
                Modifier
                    .width(200.dp)
                    .wrapContentHeight()
                    .offset((menuLeft - 60).dp, menuTop.dp)
                    .onGloballyPositioned { coordinates ->
                        isMenuPositioned.value = true
                        // Writing this state recomposes its readers, so menuTop is recomputed with
                        // the real card height once the card has been laid out.
                        menuSize.value = coordinates.size
                    },
            shape = RoundedCornerShape(8),
        ) {
            ChatOptionsContent(
                speakerOn = showOptions,
                showChat = isHighlighted,
                title = label,
                onSpeakerToggle = onOptionToggle,
                onShowChatToggle = onSecondOptionToggle,
                onDeleteChat = onThirdOptionToggle,
                chat = options,
                themeState = chatState,
                onEditGroup = onDismiss,
            )
        }
    }
}
