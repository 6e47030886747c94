/*
 * Renders the body of a media message bubble inside a scrollable, centered column. It picks the
 * bubble color from the sender and the transfer mode, builds a Coil image loader that can decode
 * animated images, and reports the column's global position to a selection handler that writes the
 * shared selection offsets. When the message has exactly one media item with a non-empty path, the
 * item's type picks the composable that shows it. An AndroidView hosting a PdfItem is then added
 * whenever the address is non-empty.
 */
package app.chat.ui

import android.content.Context
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.notifications.AudioPlayer
import theme.LocalAppColors
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.ui.chat_messages.AudioMessageViews
import ui.MessageUI
import com.cynelin.ui.chat_messages.VCardMessage
import com.cynelin.ui.chat_messages.VideoThumbnail

/**
 * Message body: shows a single attached media item by its type and, when the message
 * has an address, a native view for it.
 */
internal class MediaMessageContent(
    private val message: MessageUI,
    private val isOutgoing: Boolean,
    private val selectionStart: MutableState<Offset>,
    private val selectionEnd: MutableState<Offset>,
    private val isSelecting: MutableState<Boolean>,
    private val bubbleWidth: Long,
    private val layoutFlags: Int,
    private val shape: RoundedCornerShape,
    private val context: Context,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val messageUi = message

        // Branch order matters. A current-user message with isOutgoing true takes the outgoing
        // color even in IMESSAGE mode, so white applies only when isOutgoing is false. Every
        // message not from the current user gets the incoming color.
        val bubbleColor =
            when {
                messageUi.isCurrentUser && isOutgoing -> LocalAppColors.current.outgoing()
                messageUi.isCurrentUser && messageUi.messageTransferMode == TransferMode.IMESSAGE -> colorResource(R.color.colorWhite)
                else -> LocalAppColors.current.incoming()
            }

        // Animated images use the platform decoder from API 28 on, the legacy GIF decoder below
        val imageLoader = ImageLoader.Builder(LocalContext.current)
            .components {
                if (Build.VERSION.SDK_INT >= 28) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()

        // Keyed on the three state holders, so one handler instance is kept across recompositions
        // and rebuilt only when a different state object is passed in. It is called with the
        // column's coordinates each time its global position is reported.
        val onPositioned = remember(selectionStart, selectionEnd, isSelecting) {
            SelectionBoundsHandler(selectionStart, selectionEnd, isSelecting)
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .onGloballyPositioned(onPositioned),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Single media item
            val mediaItems = messageUi.getMediaData()
            // Media is shown only for exactly one item. An empty list or several items render
            // nothing here, though the address view below can still appear.
            if (mediaItems.size == 1) {
                val filePath = mediaItems[0].filePath
                val type = mediaItems[0].type
                // An empty path skips the item, and a type without a branch falls through to the
                // empty else.
                if (filePath != "") {
                    when (type) {
                        MediaType.VCARD -> {
                            VCardMessage(
                                messageUi,
                                bubbleWidth,
                                isOutgoing = isOutgoing
                            )
                        }

                        MediaType.FILE -> {
                            // File content is laid out right to left for the current user's
                            // messages and left to right otherwise, which mirrors its row order
                            // between the two sides.
                            CompositionLocalProvider(
                                LocalLayoutDirection provides
                                    if (messageUi.isCurrentUser) LayoutDirection.Rtl else LayoutDirection.Ltr,
                                content = FileMessageContent(bubbleWidth, shape, bubbleColor, filePath)
                            )
                        }

                        MediaType.VIDEO -> {
                            VideoThumbnail(
                                videoPath = filePath,
                                startPosition = 0,
                                showControls = false,
                                onClick = VideoThumbnailAction
                            )
                        }

                        MediaType.AUDIO -> {
                            // remember has no keys, so the player is created and the duration read
                            // once, when this branch first composes, then reused on recomposition.
                            val duration = remember {
                                AudioPlayer(context).getDuration(mediaItems[0].filePath)
                            }
                            // The player side follows isCurrentUser, not the isOutgoing parameter,
                            // and the file path also serves as the player's id.
                            AudioMessageViews(
                                isOutgoing = messageUi.isCurrentUser,
                                duration = duration,
                                lastPlayedPosition = messageUi.audioLastPlayedPosition,
                                uId = mediaItems[0].filePath,
                                modifier = Modifier
                                    .background(Color.Transparent, RectangleShape)
                                    .padding(5.dp)
                                    .height(40.dp)
                            )
                        }

                        // Images and GIFs share the loader built above, so animated files go
                        // through the decoder chosen by API level. Crop fills the clipped box and
                        // trims any overflow.
                        MediaType.IMAGE, MediaType.GIF -> {
                            Box(
                                modifier = Modifier
                                    .clip(shape)
                                    .fillMaxSize()
                            ) {
                                // One placeholder drawable covers loading, a failed load and a
                                // null model.
                                AsyncImage(
                                    model = filePath,
                                    contentDescription = stringResource(R.string.btn_continue),
                                    imageLoader = imageLoader,
                                    modifier = Modifier.fillMaxSize(),
                                    placeholder = painterResource(R.drawable.ic_image_placeholder),
                                    error = painterResource(R.drawable.ic_image_placeholder),
                                    fallback = painterResource(R.drawable.ic_image_placeholder),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }

                        else -> {}
                    }
                }
            }
            // Address view
            if (messageUi.address != "") {
                // Remembered without keys, so one PdfItem lives as long as this call site stays in
                // composition. The factory hands it to AndroidView when the view is created, and
                // the updater reapplies the message, color and context on each recomposition.
                val pdfItem = remember { PdfItem(context) }
                AndroidView(
                    factory = PdfItemFactory(pdfItem),
                    modifier = Modifier.padding(horizontal = 8.dp),
                    update = PdfItemUpdater(messageUi, bubbleColor, context)
                )
            }
        }
    }
}
