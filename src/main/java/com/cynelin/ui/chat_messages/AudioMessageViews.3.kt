package com.cynelin.ui.chat_messages

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import changetheme.ThemeMode
import coil.ImageLoader
import coil.compose.AsyncImage
import com.cynelin.R
import com.cynelin.peristance.room.entity.MessageKind
import ui.MessageUI
import java.util.regex.Pattern

lateinit var linkPattern: Pattern

/*
 * Media message renderer: the image bubble, its loading error state and the overflow badge.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun renderMediaMessage(
    message: MessageUI,
    backgroundColor: Color,
    selectedTheme: ThemeMode,
    filePath: String,
    columns: Int,
    imageLoader: ImageLoader,
    showImagePreview: MutableState<Boolean>,
    showGalleryPreview: MutableState<Boolean>,
    messageId: MutableState<String>,
    showBottomDialog: MutableState<Boolean>,
    onImageTidClick: (Int) -> Unit = {},
    exoPlayer: e8.n_2,
    onMediaLoadingError: () -> Unit,
    modifier: Boolean,
    columnsChanged: Boolean
) {
    // remember has no key, so once set the flag stays set while this call site stays in
    // composition, even if filePath changes.
    var isLoadingError by remember { mutableStateOf(false) }
    val bubbleBackground =
        if (message.kind == MessageKind.MEDIA_WITH_TEXT) backgroundColor else MaterialTheme.colorScheme.primary

    // Counts the attached media items, not the grid columns. The layout branches below compare it
    // with the columns parameter.
    val effectiveColumns = message.mediaData.size

    // Several items get a fixed size from the compute helpers. A single item is capped at 240dp
    // square, or at 60dp square when either modifier or columnsChanged is set.
    val mediaContainerSize =
        if (effectiveColumns > 1)
            Modifier.height(computeBubbleHeight(columns, effectiveColumns))
                .width(computeBubbleWidth(columns, effectiveColumns))
        else if (!modifier && !columnsChanged) Modifier.heightIn(0.dp, 240.dp).widthIn(0.dp, 240.dp).fillMaxWidth()
    else Modifier.heightIn(0.dp, 60.dp).widthIn(0.dp, 60.dp).fillMaxWidth()

    // A single item always renders. Several items render only when columns is 3 or fewer, so with
    // more than three columns no image box is drawn here.
    if ((columns <= 3 && effectiveColumns > 1) || effectiveColumns == 1) {

        Box(
            modifier = Modifier
                .background(bubbleBackground)
        )
        {

            if (!isLoadingError) {
                val placeHolder = painterResource(id = R.drawable.ic_image_placeholder)
                val desc = stringResource(R.string.btn_continue)
                val mediaModifierWithBorderAndClick = mediaContainerSize
                    .align(Alignment.Center)
                    .background(Color.Transparent)
                    .semantics {
                        // Uses the last path segment. For example "/x/y/pic.jpg" gives
                        // "image_pic.jpg", and a trailing slash gives "image_".
                        contentDescription = "image_${filePath.split("/").last()}"
                    }.combinedClickable(
                        onClick = {
                            if (message.mediaData.size > 1)
                            {
                                // The gallery opens for every multi-item tap. onImageTidClick(0)
                                // fires first only when exoPlayer.C() returns true.
                                if (exoPlayer.C()) {
                                    onImageTidClick(0)
                                }
                                showGalleryPreview.value = true
                            } else {
                                showImagePreview.value = true
                            }
                        },
                        onLongClick = {
                            messageId.value = message.messageId
                            showBottomDialog.value = true
                        }
                    )

                // On error the flag is set before the caller is notified. The next recomposition
                // replaces this image with the error column.
                AsyncImage(
                    model = filePath,
                    contentDescription = desc,
                    imageLoader = imageLoader,
                    modifier = mediaModifierWithBorderAndClick,
                    placeholder = placeHolder,
                    onLoading = { },
                    onError = {
                        isLoadingError = true
                        onMediaLoadingError() },
                    contentScale = ContentScale.Crop,
                )
            } else {
                // The error view is a fixed 200 by 160dp, whatever mediaContainerSize would have
                // been.
                Column(
                    modifier = Modifier.width(200.dp).height(160.dp).background(backgroundColor),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_error_loading_media),
                        contentDescription = "",
                    )
                    Spacer(modifier = Modifier.height(10.dp))

                    Text(
                        text = "Preview unavailable",
                        style = androidx.compose.material.MaterialTheme.typography.body1.copy(
                            fontSize = 13.sp,
                            lineHeight = 15.sp
                        )
                    )
                }
            }
        }
    }

    // The badge shows only when columns is exactly 3 and there are five or more items. It is sized
    // with the same helpers and arguments as the multi-item container above.
    if (columns == 3 && effectiveColumns > 4) {
        val totalCount = effectiveColumns
        val height = computeBubbleHeight(columns, totalCount)
        val width = computeBubbleWidth(columns, totalCount)
        renderOverflowCountBadge(totalCount, width, height)
    }

    // Text is shown only under a single item.
    if (message.text.isNotEmpty() && effectiveColumns == 1) {
        MessageText(
            backgroundColor = backgroundColor,
            selectedTheme = selectedTheme,
            message = message,
            text = message.text,
            showBottomDialog = showBottomDialog,
            messageId = messageId
        )
    }
}
