package com.cynelin.ui.chat_messages

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.buildSpannedString
import theme.LocalColorScheme
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import components.AppText as ChatText
import components.ConfirmDialog
import components.HyperLinkText
import components.AppDivider as LineDivider
import modifiers.displayChatTextV2
import changetheme.ThemeMode
import timber.log.Timber
import ui.MessageUI

@Composable
fun MessageText(
    isFromMe: Boolean = false,
    messageTextColor: Long,
    selectedTheme: ThemeMode,
    messageFilterText: MutableState<String> = mutableStateOf(""),
    model: MessageUI,
    text: String,
    showBottomDialog: MutableState<Boolean>,
    messageId: MutableState<String>
) {
    // rememberSaveable keeps the expanded or collapsed choice across configuration changes and
    // recreation. A plain remember would collapse the text again.
    val read_more_less_state = rememberSaveable { mutableStateOf(false) }
    // Both the isFromMe argument and model.isFromMe must be true for onSurface. Outgoing iMessage
    // or Google Messages bubbles otherwise get white text, and everything else gets surfaceDim.
    val textColor =
        if (model.isFromMe && isFromMe) {
            LocalColorScheme.current.onSurface
        } else if (model.isFromMe && (model.transferMode == TransferMode.IMESSAGE
                    || model.transferMode == TransferMode.GOOGLE_MESSAGES)
        ) {
            colorResource(id = R.color.colorWhite)
        } else {
            LocalColorScheme.current.surfaceDim
        }
    // The plain String is wrapped as a spanned CharSequence because HyperLinkText is handed this
    // type in both branches.
    val annotatedTest = buildSpannedString {
        append(text)
    }
    Timber.e("messageFilterText is: ${messageFilterText.value}")

    // Long messages show only their first 400 characters until expanded
    if (text.length > 400) {
        // Collapsed text is the first 400 characters. A 1,000-character message shows indices 0 to
        // 399 until the toggle is tapped, then all 1,000.
        val resultText = if (read_more_less_state.value) annotatedTest else buildSpannedString { append(annotatedTest.subSequence(0, 400).toString()) }
        val cd = if (read_more_less_state.value) "messageShowLess" else "messageShowMore"
        val buttonText = if(read_more_less_state.value) {
            stringResource(R.string.show_less_text)
        } else {
            stringResource(R.string.show_more_text)
        }
        Column(modifier = Modifier) {
            HyperLinkText(
                Modifier.padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 10.dp),
                resultText,
                textColor,
                model.filePath,
                messageId,
                showBottomDialog
            )
            // The divider uses the same colour as the text so it keeps its contrast against each
            // bubble background.
            LineDivider(
                Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                textColor
            )
            ChatText(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(start = 16.dp, top = 5.dp, end = 16.dp, bottom = 10.dp)
                    .semantics{
                        // The description switches with the state, so accessibility services and
                        // tests can tell "show more" from "show less" without reading the
                        // localized label.
                        contentDescription = cd
                    }
                    .clickable {
                        // Flipping the saved flag triggers recomposition, which swaps both the
                        // displayed text and the button label.
                        read_more_less_state.value = !read_more_less_state.value
                        Timber.e("Show more on click")
                    },
                text = buttonText,
                style = TextStyle(textDirection = TextDirection.Ltr),
                color = textColor,
                fontSize = 24.sp,
                lineHeight = 16.sp,
                textAlign = TextAlign.Start
            )
        }
    } else {
        // Only messages of 400 characters or fewer reach this branch, so long messages are never
        // highlighted by the filter. An empty filter string means no search is active.
        if(messageFilterText.value == "") {
                HyperLinkText(
                    Modifier.padding(start = 12.dp, end = 12.dp, top = 10.dp, bottom = 10.dp),
                    annotatedTest,
                    textColor,
                    model.filePath,
                    messageId,
                    showBottomDialog
                )
            } else {
                HighlightedText(
                    Modifier.padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 10.dp),
                    model,
                    isFromMe,
                    text,
                    messageFilterText,
                    textColor,
                    selectedTheme,
                    messageTextColor,
                    15.sp,
                    20.sp,
                    R.font.inter_medium
                )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VCardMessage(
    message: MessageUI,
    chatBoxBound: Long,
    displayVcardDialog: (String) -> Unit = {},
    displayDialogState: MutableState<Boolean> = mutableStateOf(false),
    vCardFilePath: MutableState<String> = mutableStateOf(""),
    isFromMe: Boolean,
) {

    // Messages with zero or several attachments render nothing in this view.
    if (message.attachments.size == 1) {
        var isLoading by remember { mutableStateOf(false) }
        // Long press hands the message to the caller; a tap asks whether to save the vCard
        Row(
            modifier = Modifier.combinedClickable(
                onLongClick = {
                    vCardFilePath.value = message.filePath
                    displayDialogState.value = true
                },
                onClick = {
                    isLoading = true
                }
            ).padding(10.dp)
                .semantics { },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(
                    R.drawable.ic_m3_bubble_vcard),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Unlike MessageText, only IMESSAGE gets white here. Outgoing GOOGLE_MESSAGES vCards
            // fall through to surfaceDim.
            val textColor =
                if (message.isFromMe && isFromMe) {
                    LocalColorScheme.current.onSurface
                } else if (message.isFromMe && message.transferMode == TransferMode.IMESSAGE) {
                    colorResource(id = R.color.colorWhite)
                } else {
                    LocalColorScheme.current.surfaceDim
                }
            ChatText(
                text = stringResource(R.string.v_card), color = textColor,
                fontSize = 20.sp,
                lineHeight = 15.sp,
                modifier = Modifier.displayChatTextV2(chatBoxBound, RectangleShape)
            )
        }
        // The save confirmation appears only for incoming vCards. Dismissing it resets the flag,
        // and the callback runs only when the confirm button reports true.
        if (isLoading && !message.isFromMe) {
            ConfirmDialog(
                stringResource(R.string.save_vcard_title_m3),
                null, null, stringResource(R.string.yes),
                "SaveVCardCancel",
                "SaveVCardConfirm",
                false,
                onDismiss = { showOk ->
                    isLoading = false
                    if (showOk) {
                        // The save callback gets the first attachment's path, while a long press
                        // hands over message.filePath instead.
                        displayVcardDialog.invoke(message.attachments[0].filePath)
                    }
                }
            )
        }
    }
}
