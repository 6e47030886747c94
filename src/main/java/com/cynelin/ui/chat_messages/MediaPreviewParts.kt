package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import coil.ImageLoader
import coil.compose.AsyncImage
import com.cynelin.R
import com.cynelin.peristance.room.entity.MediaType
import com.google.accompanist.pager.PagerScope
import ui.MessageUI

/** A link found in message text: its URL (with a scheme) and where it stands in the text. */
data class LinkMatch(val url: String, val start: Int, val end: Int)

/** Inline formatting of a link title: @mentions, *bold*, _italic_, ~strike-through~, `code` and links. */
val formattingRegex = Regex("@\\w+|\\*[^*]+\\*|_[^_]+_|~[^~]+~|`[^`]+`|https?://\\S+")

/** The thumbnail in the form the previews call it: a large frame in the preview, a small one in the bubble. */
@Composable
fun VideoThumbnail(
    filepath: String,
    index: Int,
    isPreview: Boolean,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
) = VideoThumbnail(url = filepath, index = index, isLarge = isPreview, onClick = onClick, onLongClick = onLongClick)

/** The player in the form the video preview calls it: a video whose controller visibility is reported. */
@Composable
fun VideoPlayer(
    player: ExoPlayer,
    isCurrentUser: Boolean,
    zoomableEnabled: Boolean,
    index: Int,
    boxScope: BoxScope.() -> Unit,
    onPlayerReady: (Boolean) -> Unit,
) = VideoPlayer(exoPlayer = player, isCurrentUser = isCurrentUser, isVideo = true, index = index, onVideoClick = {}, onControllerVisibilityChanged = onPlayerReady)

/** The close button at the top start of a preview. */
@Composable
fun BoxScope.CloseButtonContent(interactionSource: MutableInteractionSource, onClose: () -> Unit) {
    Image(
        painter = painterResource(R.drawable.ic_m3_chat_close_preview),
        contentDescription = "closePreview",
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(16.dp)
            .size(32.dp)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClose)
    )
}

/** One page of the media pager, drawn by [MediaPagerPage]'s shared zoom and pan state. */
@Composable
fun PagerScope.MediaPagerPage(
    page: Int,
    message: MessageUI,
    scale: MutableState<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>,
    imageLoader: ImageLoader,
) {
    val pagerScope = this
    Box(Modifier.fillMaxSize()) {
        with(MediaPagerPage(message, scale, offsetX, offsetY, imageLoader)) { invoke(pagerScope, page) }
    }
}

/** The gallery preview's header: close, who sent the media, what it holds and when. */
@Composable
fun MediaMessageContent(
    interactionSource: MutableInteractionSource,
    isDarkThemeTurnedOn: Boolean,
    showMenu: MutableState<Boolean>,
    photDelivered: MutableState<Long>,
    messageText: MutableState<String>,
    showGalleryPreview: MutableState<Boolean>,
    userName: String,
    media: String,
    formattedTimestamp: String,
    onSaveMediaToGallery: (String, Context) -> Unit,
    context: Context,
    goToForwardMessageScreen: (Long) -> Unit,
) {
    Box(Modifier.fillMaxWidth()) {
        CloseButtonContent(interactionSource) { showGalleryPreview.value = false }
        Column(Modifier.align(Alignment.Center).padding(vertical = 12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(userName, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onBackground)
            Text("$media, $formattedTimestamp", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onBackground)
            if (showMenu.value && messageText.value.isNotEmpty()) {
                Text(messageText.value, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onBackground)
            }
        }
    }
}

/** The gallery preview's list: every media item of the message; a long press shows its caption. */
@OptIn(ExperimentalFoundationApi::class)
fun LazyListScope.MediaMessageActions(
    message: MessageUI,
    photDelivered: MutableState<Long>,
    activeMessageID: Int,
    imageLoader: ImageLoader,
    showMenu: MutableState<Boolean>,
    messageText: MutableState<String>,
    onLoadingError: (String, Int) -> Unit,
) {
    items(message.mediaData.size) { index ->
        val media = message.mediaData[index]
        val modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .combinedClickable(
                onClick = { showMenu.value = false },
                onLongClick = {
                    photDelivered.value = message.timestamp
                    messageText.value = message.text
                    showMenu.value = true
                }
            )
        if (media.type == MediaType.VIDEO) {
            Box(modifier) { VideoThumbnail(media.filePath, index, isPreview = true) }
        } else {
            AsyncImage(
                model = media.filePath,
                contentDescription = "galleryItem_${index + 1}",
                imageLoader = imageLoader,
                modifier = modifier,
                contentScale = ContentScale.FillWidth,
                onError = { onLoadingError(media.filePath, index) }
            )
        }
    }
}

/** The image preview's top bar: close and the position of the shown item. */
@Composable
fun BoxScope.MediaPreviewTopBar(
    canSaveMedia: Boolean,
    message: MessageUI,
    interactionSource: MutableInteractionSource,
    showImagePreview: MutableState<Boolean>,
    activePhotoID: MutableState<Int>,
) {
    Row(Modifier.align(Alignment.TopStart).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(64.dp)) { CloseButtonContent(interactionSource) { showImagePreview.value = false } }
        if (message.mediaData.size > 1) {
            Text(
                "${activePhotoID.value.coerceAtLeast(1)}/${message.mediaData.size}",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
