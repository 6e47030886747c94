package app.datetime

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import components.AppText as StyledText
import theme.AppTextStyles

/**
 * Shows the selected value in a rounded outlined pill and reports the text's root position through
 * onGloballyPositioned, so callers can anchor a popup to it.
 */
@Composable
fun ValueDropdown(
    selectedValue: String,
    onSelectClick: () -> Unit,
    onGloballyPositioned: (Offset) -> Unit,
) {
    Row(horizontalArrangement = Arrangement.Center) {
        Box(
            modifier = Modifier
                .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(25.dp))
                .background(Color.Transparent, RoundedCornerShape(25.dp))
                .clickable { onSelectClick() }
        ) {
            StyledText(
                Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    // Reports where the value sits so a popup can be anchored to it
                    .onGloballyPositioned { coordinates -> onGloballyPositioned(coordinates.positionInRoot()) },
                selectedValue,
                AppTextStyles.body,
                MaterialTheme.colorScheme.onBackground,
            )
        }
    }
}

@Composable
fun ChatOptionRow(
    iconRes: Int,
    chatOptionItem: ChatOptionItem,
    onItemClicked: () -> Unit
) {
    // The row carries the item's description for accessibility, and the whole row handles the
    // click.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .semantics { contentDescription = chatOptionItem.description }
            .clickable(enabled = true) { onItemClicked() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = chatOptionItem.icon,
            contentDescription = "back button",
            modifier = Modifier.padding(16.dp)
        )

        StyledText(
            Modifier.padding(16.dp),
            chatOptionItem.text,
            AppTextStyles.body,
            MaterialTheme.colorScheme.onBackground,
        )
    }
}

/**
 * Shows optionItems in a dialog positioned from anchorSize. Choosing an option only calls
 * onOptionClicked; closing is left to onDismiss.
 */
@Composable
fun OptionsPopup(
    anchorSize: Offset,
    optionItems: List<ChatOptionItem>,
    onOptionClicked: (MessageOption) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // remember computes these once, so a later anchorSize does not move an already open popup.
    var anchorWidth by remember { mutableStateOf(dpToPx(anchorSize.x, context).dp) }
    var anchorHeight by remember { mutableStateOf(dpToPx(anchorSize.y, context).dp) }

    // The back button and taps outside the list both end in onDismiss.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(dismissOnBackPress = true)
    ) {
        // Tapping anywhere outside the list closes the popup
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .clickable { onDismiss() }
        ) {
            // The list is placed next to the anchor position
            LazyColumn(
                modifier = Modifier
                    .offset((anchorWidth.value - 150).dp, (anchorHeight.value + 25).dp)
                    .width(170.dp)
                    .clip(RoundedCornerShape(16.dp)),
                verticalArrangement = Arrangement.SpaceAround
            ) {
                // Each row passes its own option, not its index, to onOptionClicked.
                itemsIndexed(optionItems) { index, item ->
                    ChatOptionRow(index, item) { onOptionClicked(item.option) }
                }
            }
        }
    }
}
