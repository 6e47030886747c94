/*
 * Renders one entry of a message's media list inside a lazy list, choosing between an image and a
 * video player from the MIME type derived from the file path's extension. Both branches read the
 * same selection state: the item whose id matches selectedMediaId is drawn at 0.4 alpha, every
 * other item at full opacity. Long clicks pass playingState, loadingState, the media data and
 * selectedMediaId to their handlers, while a video tap hands onItemClick the item and its index.
 * Every item, in either branch, is followed by a transparent divider.
 */
package com.cynelin.ui.chat_messages

import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import coil.ImageLoader
import coil.compose.AsyncImage
import com.cynelin.R
import com.cynelin.peristance.room.entity.MediaData
import components.AppDivider
import java.io.File
import timber.log.Timber

class MediaItemContent(
    private val mediaItems: List<MediaData>,
    private val selectedMediaId: MutableState<Long>,
    private val messageIndex: Int,
    private val imageLoader: ImageLoader,
    private val playingState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val onItemClick: (Int, Int) -> Unit
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must lie within mediaItems; otherwise the list lookup throws
        // IndexOutOfBoundsException.
        val mediaData = mediaItems[index]
        val fileLocation = mediaData.filePath
        // The path becomes a file URI string so MimeTypeMap can extract the extension; for
        // example, /data/a.png gives the extension png and then the MIME type image/png.
        val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(fileLocation)).toString())
        val extensionMap = MimeTypeMap.getSingleton()
        val mimeType = extensionMap.getMimeTypeFromExtension(extension)
        Timber.a.a("File mimeType is: $mimeType .. fileExtension is: $extension")
        // Despite its name this holds an alpha value, 0.4 when selected and 1 otherwise, and both
        // branches use it.
        val isSelected = if (selectedMediaId.value == mediaData.id) 0.4f else 1f
        // A null mimeType, meaning no type was found for the extension, fails this test, so
        // unknown files fall through to the video branch.
        if (mimeType != null && yo.m_2.Y0(mimeType, "image", false)) {
            val contentDescription = stringResource(id = R.string.btn_continue)
            AsyncImage(
                model = mediaData.filePath,
                contentDescription = contentDescription,
                imageLoader = imageLoader,
                modifier = d0.a2_2.s(d0.a2_2.h(Modifier, 1.0f))
                    .semantics(false, MediaItemSemantics(messageIndex, index))
                    .combinedClickable(
                        onLongClick = MediaItemLongClick(playingState, loadingState, mediaData, selectedMediaId),
                        onClick = MediaItemClick
                    ),
                contentScale = ContentScale.Crop,
                alpha = isSelected
            )
        } else {
            // The Box lets the play icon overlay the player, aligned to its center.
            Box(modifier = d0.a2_2.s(d0.a2_2.h(Modifier, 1.0f))) {
                // The video click receives onItemClick, the media data and index, while the
                // long-click handler gets the same state as the image branch.
                ChatVideoPlayer(
                    mediaData.filePath,
                    messageIndex,
                    isSelected,
                    true,
                    VideoItemClick(onItemClick, mediaData, index),
                    VideoItemLongClick(playingState, loadingState, mediaData, selectedMediaId)
                )
                // The play icon is clipped with 50 percent rounded corners, giving a circular
                // outline over the player.
                val replayButtonPainter = painterResource(id = R.drawable.ic_play)
                Icon(
                    painter = replayButtonPainter,
                    contentDescription = "",
                    modifier = d0.a2_2.n(Modifier.align(Alignment.Center), 72f)
                        .clip(RoundedCornerShape(50))
                )
            }
        }
        // Placed after the if/else, so it is drawn for images and videos alike.
        AppDivider(
            d0.a2_2.j(Modifier, 12f),
            colorResource(id = R.color.colorTransparent)
        )
    }
}
