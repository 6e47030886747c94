package com.cynelin.ui.chat_messages

import android.content.Context
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerDefaults
import com.google.accompanist.pager.rememberPagerState
import com.cynelin.R
import com.cynelin.peristance.room.entity.MediaType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import theme.LocalAppColors
import timber.log.Timber
import ui.MessageUI

object AudioMessageViews {

    lateinit var linkPattern: Pattern

    @Composable
    fun mediaMessage(
        activeMessageID: Int,
        message: MessageUI,
        context: Context,
        onSaveMediaToGallery: (String, Context) -> Unit,
        goToForwardMessageScreen: (Long) -> Unit,
        onLoadingError: (String, Int) -> Unit = { _, _ -> },
        showGalleryPreview: MutableState<Boolean>,
        isDarkThemeTurnedOn: Boolean
    ) {
        Timber.d("isDarkThemeTurnedOn = $isDarkThemeTurnedOn")
        // Dismissing only sets the flag to false. The caller must stop composing this dialog when
        // it reads false.
        Dialog(
            onDismissRequest = { showGalleryPreview.value = false },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = true
            ),
        ) {

            val showMenu = remember { mutableStateOf(false) }
            val photDelivered = remember { mutableStateOf(0L) }
            val messageText = remember { mutableStateOf("") }
            val menuHeight = remember { mutableStateOf(1f) }
            val interactionSource = remember { MutableInteractionSource() }
            // Outgoing messages use right-to-left direction. This only affects the content wrapped
            // by the provider below.
            val layoutDirection = if (message.isOutgoing) LayoutDirection.Rtl else LayoutDirection.Ltr
            val imageLoader =
                ImageLoader.Builder(LocalContext.current)
                    .components {
                        // ImageDecoderDecoder needs API 28 (P) or newer. Older devices fall back
                        // to GifDecoder for animated images.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            add(ImageDecoderDecoder.Factory())
                        } else {
                            add(GifDecoder.Factory())
                        }
                    }
                    .build()
            val userName = if (message.isOutgoing) "You" else message.senderName
            val view = message.mediaItems
            val photos =
                view.filter { it.type == MediaType.IMAGE }

            val videos =
                view.filter { it.type == MediaType.VIDEO }

            val gifs =
                view.filter { it.type == MediaType.GIF }
            val photoString = if (photos.isNotEmpty()) "${photos.size} photo, " else ""
            val videoString = if (videos.isNotEmpty()) "${videos.size} video, " else ""
            val gifString = if (gifs.isNotEmpty()) "${gifs.size} gif" else ""

            // Builds the media summary, e.g. 2 photos and 1 video give "2 photo, 1 video, ", which
            // trims to "2 photo, 1 video". With no media the result is "".
            val media = "$photoString$videoString$gifString".trim().trim { it == ',' }

            // "EEEE" with Locale.ENGLISH gives the English weekday name, e.g. "Monday", whatever
            // the device locale.
            val formattedTimestamp =
                SimpleDateFormat("EEEE", Locale.ENGLISH).format(Date(message.timestamp))
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .pointerInput(Unit) {
                        // Pinch zoom multiplies menuHeight with no bound. For example, two 1.5x
                        // pinches give 2.25.
                        detectTransformGestures { _, _, zoom, _ ->
                            menuHeight.value *= zoom
                        }
                    }
            ) {
                // Only the header content is mirrored. The divider and media list keep the ambient
                // direction.
                CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
                    MediaMessageContent(
                        interactionSource, isDarkThemeTurnedOn, showMenu, photDelivered, messageText,
                        showGalleryPreview, userName, media, formattedTimestamp,
                        onSaveMediaToGallery, context, goToForwardMessageScreen
                    )
                }
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalAppColors.current.dividerColor.value
                )
                val listState = rememberLazyListState()
                val coroutineScope = rememberCoroutineScope()
                // Keyed on activeMessageID, so the list scrolls again each time the active item
                // changes.
                LaunchedEffect(activeMessageID) {
                    coroutineScope.launch {
                        // The active item index is 1-based
                        if (activeMessageID in 1..message.mediaItems.size) {
                            listState.scrollToItem(activeMessageID - 1)
                        }
                    }
                }
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 12.dp)
                        .background(MaterialTheme.colorScheme.background),
                    state = listState
                ) {
                    MediaMessageActions(
                        message,
                        photDelivered,
                        activeMessageID,
                        imageLoader,
                        showMenu,
                        messageText,
                        onLoadingError
                    )
                }

            }
        }
    }


    /**
     * The default activePhotoID is a new state on every call. The selection persists across
     * recompositions only when the caller passes its own state.
     */
    @Suppress("UnrememberedMutableState")
    @OptIn(ExperimentalPagerApi::class)
    @Composable
    fun mediaPreview(
        filePath: String,
        imageLoader: ImageLoader,
        message: MessageUI,
        canDeleteMessage: Boolean, context: Context,
        showImagePreview: MutableState<Boolean>,
        onSaveMediaToGallery: (String, Context) -> Unit,
        goToForwardMessageScreen: (Long) -> Unit,
        activePhotoID: MutableState<Int> = mutableStateOf(0),
        canSaveMedia: Boolean
    ) {
        // Dismissing only sets the flag to false. The caller must stop composing this dialog when
        // it reads false.
        Dialog(
            onDismissRequest = { showImagePreview.value = false },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = true
            ),
        ) {
            val scale = remember { mutableStateOf(1f) }
            val rotationState = remember { mutableStateOf(0f) }
            val translationState = remember { mutableStateOf(0f) }

            val configuration = LocalConfiguration.current
            val screenWidth = LocalDensity.current.run { configuration.screenWidthDp.toDp() }
            val screenHeight = LocalDensity.current.run { configuration.screenHeightDp.toDp() }
            val minScale = 1f
            val maxScale = 3f

            Box(
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .pointerInput(Unit) {
                        // Zoom is clamped to the range 1..3, so the image can never shrink below
                        // its fitted size.
                        detectTransformGestures { _, pan, zoom, _ ->
                            scale.value = maxOf(minScale, minOf(maxScale, scale.value * zoom))
                            // Panning is limited to half of the extra size that zooming adds. At
                            // scale 1 the limit is 0, so there is no panning. At scale 2 on a
                            // 1000px-wide screen the offset is kept within -500..500.
                            val maxX = screenWidth.toPx() * (scale.value - 1) / 2
                            val maxY = screenHeight.toPx() * (scale.value - 1) / 2
                            // rotationState holds the horizontal offset and is applied as
                            // translationX, not as a rotation.
                            rotationState.value = (rotationState.value + pan.x).coerceIn(-maxX, maxX)
                            translationState.value = (translationState.value + pan.y).coerceIn(-maxY, maxY)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                val interactionSource = remember { MutableInteractionSource() }
                // The top bar is always laid out left-to-right, whatever the message direction.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    MediaPreviewTopBar(
                        canSaveMedia,
                        message,
                        interactionSource,
                        showImagePreview,
                        activePhotoID
                    )
                }

                val totalPage = message.mediaItems.size
                val mediaList = message.mediaItems
                // The pager is shown only when there are several items. A single item is drawn
                // straight from filePath.
                if (totalPage > 1) {
                    // The pager page is 0-based, while activePhotoID is 1-based.
                    val pageState = rememberPagerState(initialPage = activePhotoID.value.minus(1))

                    HorizontalPager(
                        count = mediaList.size,
                        modifier = Modifier.wrapContentSize(),
                        state = pageState,
                        flingBehavior = PagerDefaults.flingBehavior(pageState)
                    ) { page ->
                        MediaPagerPage(page, message, scale, rotationState, translationState, imageLoader)
                    }
                } else {
                    AsyncImage(
                        model = filePath,
                        contentDescription = stringResource(R.string.btn_continue),
                        imageLoader = imageLoader,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxSize()
                            .graphicsLayer(
                                scaleX = maxOf(minScale, minOf(maxScale, scale.value)),
                                scaleY = maxOf(minScale, minOf(maxScale, scale.value)),
                                translationX = rotationState.value,
                                translationY = translationState.value
                            ),
                        contentScale = ContentScale.Fit
                    )
                }

                val photoId = if (mediaList.size > 1) {
                    // activePhotoID is 1-based, so 3 selects index 2. A value of 0 is treated as
                    // the first item.
                    mediaList[if (activePhotoID.value > 0) activePhotoID.value - 1 else activePhotoID.value].id
                } else {
                    // With a single item, that item's id is used whatever activePhotoID holds.
                    mediaList[0].id
                }
                renderMessageActions(
                    filePath,
                    interactionSource,
                    message,
                    photoId,
                    { id -> goToForwardMessageScreen(id) },
                    onSaveMediaToGallery,
                    context,
                    canDeleteMessage,
                    canSaveMedia
                )
            }
        }
    }
}
