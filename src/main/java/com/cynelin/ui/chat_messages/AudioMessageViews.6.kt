package com.cynelin.ui.chat_messages

import android.content.Context
import android.os.Build
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.cynelin.R
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MediaType
import changetheme.ThemeMode
import timber.log.Timber
import ui.MessageUI

@Composable
fun ChatMediaMessage(
    message: MessageUI,
    bubbleColor: Long,
    selectedTheme: ThemeMode,
    mediaIndex: Int,
    messageType: MediaType,
    exoPlayer: e8.n_2,
    isPlaying: Boolean,
    isGalleryVideoPlaying: Boolean,
    onVideoPlayClick: (Int) -> Unit = {},
    filePath: String,
    showActions: Boolean,
    showBottomDialog: MutableState<Boolean>,
    messageId: MutableState<String>,
    onSaveMediaToGallery: (String, Context) -> Unit,
    goToForwardMessageScreen: (Long) -> Unit,
    maxWidth: Dp,
    maxHeight: Dp,
    isDarkTheme: Boolean = isSystemInDarkTheme(),
    onMediaLoadingError: () -> Unit,
    isSelected: Boolean,
    isSelectionMode: Boolean
) {
    val context = LocalContext.current
    val showImagePreview = remember { mutableStateOf(false) }
    val showVideoPreview = remember { mutableStateOf(false) }
    val showGalleryPreview = remember { mutableStateOf(false) }
    val selectedUri = remember { mutableStateOf("") }
    val selectedIndex = remember { mutableStateOf(-1) }
    val previewPosition = remember { mutableStateOf(0) }
    val isPlayerUiVisible = remember { mutableStateOf(false) }

    val mediaUris: List<MediaData> = message.mediaUris
    // The player UI being visible forces the button on. Otherwise a gallery hides it while
    // isGalleryVideoPlaying is true, and a single item hides it while isPlaying is true.
    val showPlayButton = isPlayerUiVisible.value || (
        if (mediaUris.size > 1) !isGalleryVideoPlaying else !isPlaying
        )
    // Image loader that can also decode animated GIFs
    val imageLoader = ImageLoader.Builder(LocalContext.current)
        .components {
            // ImageDecoder exists from API 28, so animated GIFs decode through it there. Older
            // devices fall back to Coil's GifDecoder.
            if (Build.VERSION.SDK_INT >= 28) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()
    // A lone item is capped at 240dp each way and rounds only its top-end corner. Gallery cells
    // take a fixed size from the helpers, based on their index and the item count.
    val mediaModifier = if (mediaUris.size == 1) {
        Modifier
            .heightIn(0.dp, 240.dp)
            .widthIn(0.dp, 240.dp)
            .clip(RoundedCornerShape(topEnd = 16.dp))
    } else {
        val gridWidth = computeBubbleWidth(mediaIndex, mediaUris.size)
        val gridHeight = computeBubbleHeight(mediaIndex, mediaUris.size)
        Modifier
            .width(gridWidth)
            .height(gridHeight)
            .clip(RoundedCornerShape(8.dp))
    }
    // Every type other than IMAGE and GIF goes through the video grid path.
    if (messageType != MediaType.IMAGE && messageType != MediaType.GIF) {
        val isGalleryItem = mediaUris.size > 1
        MediaGrid(
            mediaModifier, mediaIndex, bubbleColor, selectedTheme, filePath, isPlaying,
            onVideoPlayClick, exoPlayer, isPlayerUiVisible, showPlayButton, message,
            messageId, showBottomDialog, showVideoPreview, showGalleryPreview, isGalleryItem
        )
    } else {
        val onImageLoadingError = remember(onMediaLoadingError) { { onMediaLoadingError() } }
        ImageMessage(
            message, bubbleColor, selectedTheme, filePath, mediaIndex, imageLoader,
            showImagePreview, showGalleryPreview, messageId, showBottomDialog,
            onVideoPlayClick, exoPlayer, onImageLoadingError, isSelected, isSelectionMode
        )
    }
    // Only one preview shows at a time, checked in the order image, video, gallery. Because video
    // is checked before gallery, opening a video from the gallery covers it while
    // showGalleryPreview stays true. The gallery comes back once showVideoPreview is false again.
    if (showImagePreview.value) {
        val previewUri = if (mediaUris.size == 1) filePath else selectedUri.value
        val onForward = remember(goToForwardMessageScreen) {
            { id: Long -> goToForwardMessageScreen(id) }
        }
        ImagePreview(
            previewUri, imageLoader, message, showActions, context, showImagePreview,
            onSaveMediaToGallery, onForward, previewPosition, isDarkTheme
        )
    } else if (showVideoPreview.value) {
        // In a gallery the preview plays the item picked through onOpenVideo, not this cell's own
        // filePath.
        val previewUri = if (mediaUris.size == 1) filePath else selectedUri.value
        val onForward = remember(goToForwardMessageScreen) {
            { id: Long -> goToForwardMessageScreen(id) }
        }
        VideoPreview(
            previewUri, mediaIndex, isPlaying, isGalleryVideoPlaying, onVideoPlayClick,
            exoPlayer, isPlayerUiVisible, showPlayButton, showActions, message, context,
            messageId, showBottomDialog, showVideoPreview, onSaveMediaToGallery, onForward,
            selectedIndex, isDarkTheme
        )
    } else if (showGalleryPreview.value) {
        val onForward = remember(goToForwardMessageScreen) {
            { id: Long -> goToForwardMessageScreen(id) }
        }
        // Opens the video picked in the gallery in the video preview
        val onOpenVideo = remember(showVideoPreview, selectedUri, selectedIndex) {
            { filePathGallery: String, position: Int ->
                Timber.d("Gallery preview.. open video")
                showVideoPreview.value = true
                selectedUri.value = filePathGallery
                selectedIndex.value = position
            }
        }
        GalleryPreview(
            mediaIndex, message, context, onSaveMediaToGallery, onForward, onOpenVideo,
            showGalleryPreview, isDarkTheme
        )
    }
}


@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaGrid(
    modifier: Modifier,
    mediaIndex: Int,
    bubbleColor: Long,
    selectedTheme: ThemeMode,
    filePath: String,
    isPlaying: Boolean,
    onVideoPlayClick: (Int) -> Unit,
    exoPlayer: e8.n_2,
    isPlayerUiVisible: MutableState<Boolean>,
    showPlayButton: Boolean,
    message: MessageUI,
    messageId: MutableState<String>,
    showBottomDialog: MutableState<Boolean>,
    showVideoPreview: MutableState<Boolean>,
    showGalleryPreview: MutableState<Boolean>,
    isGalleryItem: Boolean
) {
    val mediaUris: List<MediaData> = message.mediaUris
    // Only the first four cells of a gallery are drawn
    if (mediaIndex <= 3 && mediaUris.size > 1 || mediaUris.size == 1) {
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            if (isPlaying) {
                // Tapping the playing video opens the gallery preview for a gallery item, or the
                // video preview for a single item.
                val onPlayerClick = remember(isGalleryItem, showGalleryPreview, showVideoPreview) {
                    { (if (isGalleryItem) showGalleryPreview else showVideoPreview).value = true }
                }
                val onPlayerUiVisibilityChange = remember(isPlayerUiVisible) {
                    { visible: Boolean ->
                        isPlayerUiVisible.value = if (isPlayerUiVisible.value) visible else true
                    }
                }
                VideoPlayer(
                    exoPlayer, message.isFromMe, false, mediaIndex,
                    onPlayerClick, onPlayerUiVisibilityChange
                )
            } else {
                VideoThumbnail(
                    filePath,
                    mediaIndex,
                    isPreview = false,
                    onClick = {
                        if (isGalleryItem) {
                            // When exoPlayer.C() returns true, onVideoPlayClick(0) runs before the
                            // gallery preview opens.
                            if (exoPlayer.C()) {
                                onVideoPlayClick(0)
                            }
                            showGalleryPreview.value = true
                        } else {
                            showVideoPreview.value = true
                        }
                    },
                    onLongClick = {
                        messageId.value = message.messageId
                        showBottomDialog.value = true
                    }
                )
            }
            if (showPlayButton) {
                val painter = painterResource(id = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
                val buttonModifier = Modifier
                    .align(Alignment.Center)
                    .size(72.dp)
                    .clip(RoundedCornerShape(50))
                // With indication null the button shows no ripple. The remembered interaction
                // source keeps the same instance across recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                val onPlayButtonLongClick = remember(showBottomDialog) {
                    { showBottomDialog.value = true }
                }
                val onPlayButtonClick = remember(isGalleryItem, showGalleryPreview, onVideoPlayClick) {
                    {
                        // A gallery opens its preview from the button. A single item passes -1 to
                        // onVideoPlayClick instead.
                        if (isGalleryItem) {
                            showGalleryPreview.value = true
                        } else {
                            onVideoPlayClick(-1)
                        }
                    }
                }
                Icon(
                    painter = painter,
                    contentDescription = "",
                    modifier = buttonModifier.combinedClickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onLongClick = onPlayButtonLongClick,
                        onClick = onPlayButtonClick
                    )
                )
            }
            // The fourth cell shows how many more items the message holds
            if (mediaIndex == 3 && mediaUris.size > 4) {
                // The badge covers the fourth cell at that cell's exact size. For example, with
                // seven items the cell at index 3 carries a badge built from the count 7.
                val overflowWidth = computeBubbleWidth(mediaIndex, mediaUris.size)
                val overflowHeight = computeBubbleHeight(mediaIndex, mediaUris.size)
                renderOverflowCountBadge(mediaUris.size, overflowWidth, overflowHeight)
            }
        }
        // A caption is drawn only under a single-media message. Gallery cells never show text.
        if (message.text.isNotEmpty() && mediaUris.size == 1) {
            MessageText(
                bubbleColor = bubbleColor,
                selectedTheme = selectedTheme,
                message = message,
                text = message.text,
                showBottomDialog = showBottomDialog,
                messageId = messageId
            )
        }
    }
}
