/*
 * Draws the chat-bubble contents for audio, PDF, image, GIF, video, gallery, link-preview,
 * plain-text and vCard messages, plus reaction badges and the full-screen preview dialogs opened
 * from them. ChatMediaMessage owns the remembered flags that decide which preview opens. MediaGrid
 * (videos) or renderMediaMessage (images and GIFs) raise those flags on tap, and each dialog
 * lowers its own flag on dismiss. Most views share the caller's messageId and showBottomDialog
 * states: a long press writes the message id and raises the flag. Text views switch to
 * renderMessageText whenever a filter string is non-empty; it highlights matches and marks links
 * found by linkPattern.
 */
@file:OptIn(dev.chrisbanes.snapper.ExperimentalSnapperApi::class)

package com.cynelin.ui.chat_messages

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.format.DateUtils
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme as M2Theme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.cynelin.peristance.room.entity.getDrawable
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.text.buildSpannedString
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import audio.AudioDurationReader
import changetheme.ThemeMode
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import theme.LocalColorScheme
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.ReactionType
import com.cynelin.ui.chat_messages.VideoPlayer
import com.cynelin.ui.chat_messages.AudioMessageViews.renderMessageText
import com.cynelin.ui.chat_messages.AudioMessageViews.renderOverflowCountBadge
import com.cynelin.ui.chat_messages.AudioMessageViews.renderThemedContainer
import com.cynelin.ui.chat_messages.VideoThumbnail
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerDefaults
import com.google.accompanist.pager.rememberPagerState
import components.AppDivider
import components.AppText
import components.AppText as ChatText
import components.ConfirmDialog
import components.HyperLinkText
import components.AppDivider as LineDivider
import components.AppText as LinkMessageText
import components.AppText as LinkSiteNameText
import components.HyperLinkText as SpannedMessageText
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import modifiers.displayChatTextV2
import components.AppText as StyledText
import theme.AppTheme
import theme.DarkCircleColor
import theme.LightCircleColor
import theme.LocalAppColors
import theme.ChatTheme
import timber.log.Timber
import ui.MessageUI
import util.containsLink

private val messageShape = RoundedCornerShape(16.dp, 16.dp, 16.dp, 16.dp)
private val bubbleShape = RoundedCornerShape(16.dp, 16.dp, 16.dp, 16.dp)


/**
 * Draws a play/pause icon, a waveform and the remaining play time, but only for a message with
 * exactly one attachment; any other attachment count renders nothing. Playback itself happens
 * elsewhere: the icon only calls onAudioPlayClick, and isPlaying only chooses which icon is drawn.
 * When isSelfAudio is true, audioPath replaces the stored attachment path for both the duration
 * lookup and the waveform, so the two read the same file. A long press on the row stores
 * message.id in messageId and raises showBottomDialog for the caller's bottom sheet.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun audioMessage(
    message: MessageUI,
    isForward: Boolean,
    isPlaying: Boolean,
    onAudioPlayClick: () -> Unit,
    isSelfAudio: Boolean,
    audioPath: String = "",
    showBottomDialog: MutableState<Boolean>,
    messageId: MutableState<String>,
    isActivated: Boolean = isSystemInDarkTheme(),
) {
    if (message.mediaData.size == 1) {
        val context = LocalContext.current
        // Duration is read once for the file this message points at
        val audioDuration = remember {
            // Because remember has no keys, this runs on first composition only. If isSelfAudio,
            // audioPath or the attachment changes while this composable stays in the tree, the
            // first duration keeps being shown and keeps being passed to the waveform.
            AudioDurationReader(context).getDuration(
                if (isSelfAudio) audioPath else message.mediaData[0].filePath
            )
        }

        // Forwarded own messages take the theme background color, own iMessage messages white, and
        // everything else the theme primary. The forwarded check comes first, so an own forwarded
        // iMessage gets the background color. Only the remaining-time label uses this color.
        val textColor =
            if (message.isCurrentUser && isForward)
                AppTheme.colors.background
            else {
                if (message.isCurrentUser && message.messageTransferMode == TransferMode.IMESSAGE)
                    colorResource(id = R.color.colorWhite)
                else
                    AppTheme.colors.primary
            }

        // combinedClickable requires an onClick, which is left empty here. At row level only the
        // long press does anything; play taps are handled by the icon's own clickable.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp)
                .combinedClickable(
                    onLongClick = {
                        messageId.value = message.id
                        showBottomDialog.value = true
                    },
                    onClick = {}
                )
        ) {
            val playIcon = painterResource(
                if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play
            )
            Icon(
                painter = playIcon,
                contentDescription = "",
                tint = Color.White,
                modifier = Modifier
                    .size(40.dp)
                    .clickable {
                        // The click only reports the tap. The icon switches between play and pause
                        // only when the caller recomposes this with a new isPlaying.
                        onAudioPlayClick()
                    }
            )

            Box(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .weight(1f)
            ) {
                // The waveform gets the same path that was used for the duration, so waveform and
                // time label describe one file. Its 40 dp height matches the play icon.
                AudioWaveform(
                    message.isCurrentUser,
                    audioDuration,
                    message.audioLastPlayedPosition,
                    if (isSelfAudio) audioPath else message.mediaData[0].filePath,
                    Modifier
                        .background(Color.Transparent)
                        .height(40.dp)
                )
            }
            // The label shows the time left, not the total length, and each value is cut to whole
            // seconds before subtracting. For example, a duration of 65400 and a last position of
            // 12900 give 65 - 12 = 53, which formatElapsedTime prints as 00:53. A position of 0
            // shows the full 01:05.
            StyledText(
                Modifier.padding(end = 5.dp),
                DateUtils.formatElapsedTime(
                    (audioDuration / 1000 - message.audioLastPlayedPosition / 1000)
                ),
                MaterialTheme.typography.labelSmall,
                textColor
            )
        }
    }
}

// Renders a PDF message: a clickable card with the PDF icon and the file name,
// followed by the message text or link beneath it, if there is any.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AudioMessageView(
    message: MessageUI,
    backgroundColor: Color,
    showAccentColor: Boolean,
    selectedTheme: ChatTheme,
    filePath: String,
    searchQuery: MutableState<String> = mutableStateOf(""),
    useFilePath: Boolean,
    showBottomDialog: MutableState<Boolean>,
    messageId: MutableState<String>,
    onSaveFileToDownloads: (String, Context) -> Unit,
    onOpenLinkInWebViewDialog: (String) -> Unit
) {
    val context = LocalContext.current
    val currentUser = message.isCurrentUser
    // Own messages use the accent color, or white when sent via iMessage
    val contentColor = if (currentUser && showAccentColor) {
        LocalAppColors.current.accentTextColor
    } else if (currentUser && message.messageTransferMode == TransferMode.IMESSAGE) {
        colorResource(R.color.colorWhite)
    } else {
        LocalAppColors.current.textColor
    }

    Row(
        modifier = Modifier.background(MaterialTheme.colorScheme.secondaryContainer),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping the card opens the attachment in an external PDF viewer. A long press hands the
        // message to the caller's bottom sheet, the same contract the other bubbles follow.
        Box(
            modifier = Modifier
                .background(backgroundColor)
                .padding(horizontal = 16.dp, vertical = 10.dp)
                .combinedClickable(
                    onLongClick = {
                        messageId.value = message.id
                        showBottomDialog.value = true
                    },
                    onClick = {
                        Timber.d("Clicked on pdf to preview pdf")
                        val fileMediaPath = if (useFilePath) {
                            // useFilePath picks the caller's filePath over the first stored
                            // attachment, and the file name below makes the same choice. With
                            // useFilePath false, the message needs at least one attachment or the
                            // index lookup throws.
                            filePath
                        } else {
                            message.mediaData[0].filePath
                        }
                        // Opens the PDF in an external viewer
                        val activity = context as Activity
                        val file = File(fileMediaPath)
                        val uri = FileProvider.getUriForFile(
                            activity,
                            activity.applicationContext.packageName + ".provider",
                            file
                        ).normalizeScheme()
                        Timber.d("fileMediaPath = $fileMediaPath")
                        Timber.d("filePdf: $file")
                        Timber.d("uriPdfPath: $uri")
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.setDataAndType(uri, "application/pdf")
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        val list = activity.packageManager.queryIntentActivities(
                            intent, PackageManager.GET_RESOLVED_FILTER
                        )
                        for (info in list) {
                            // The resolved activities are only logged. The start below is
                            // attempted whether or not the list is empty, so a missing viewer
                            // shows up as the ActivityNotFoundException caught next.
                            Timber.d("Available application is: $info, package name: ${info.activityInfo.packageName}")
                        }
                        try {
                            // startActivity needs an Activity, which is why LocalContext is cast
                            // above; the cast throws if this view is hosted under a context that
                            // is not an Activity. getUriForFile uses the authority packageName +
                            // ".provider", which has to match a FileProvider the app declares, and
                            // it throws if the file lies outside that provider's configured paths.
                            // addFlags runs after flags is assigned, so the intent carries both
                            // CLEAR_TOP and the read grant the viewer needs for the content URI.
                            activity.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // Only this exception is caught. When no viewer exists, the tap just
                            // writes a log entry and nothing visible happens.
                            Timber.e(e, "No application available to open pdf")
                        }
                    }
                )
        ) {
            Row(
                modifier = Modifier
                    .heightIn(0.dp, 100.dp)
                    .widthIn(0.dp, 235.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_pdf_document_icon),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 5.dp, end = 10.dp),
                    tint = contentColor
                )
                AppDivider(Modifier.height(25.dp).width(1.dp), contentColor)
                // The file name is the text after the last slash: /storage/docs/report.pdf gives
                // report.pdf. A path without any slash is shown whole, and a path ending in a
                // slash gives an empty name.
                val fileName = if (useFilePath) {
                    filePath.split("/").last()
                } else if (currentUser) {
                    message.mediaData[0].filePath.split("/").last()
                } else {
                    message.mediaData[0].filePath.split("/").last()
                }
                // An empty searchQuery draws the name as plain text of at most two lines. A
                // non-empty query goes through renderMessageText, which highlights every
                // case-insensitive occurrence of the query and underlines any link match in the
                // name. Both branches set the same pdfFile_ semantics tag, so UI tests find the
                // name either way.
                if (searchQuery.value == "") {
                    AppText(
                        Modifier
                            .padding(start = 10.dp, end = 5.dp)
                            .widthIn(0.dp, 200.dp)
                            .heightIn(0.dp, 100.dp)
                            .semantics { contentDescription = "pdfFile_$fileName" },
                        fileName,
                        TextStyle(textDirection = TextDirection.Ltr),
                        contentColor,
                        20.sp,
                        15.sp,
                        maxLines = 2
                    )
                } else {
                    // showAccentColor fills renderMessageText's isTablet slot, where it decides
                    // the highlight text color for own messages.
                    renderMessageText(
                        Modifier
                            .padding(start = 10.dp, end = 5.dp)
                            .widthIn(0.dp, 200.dp)
                            .heightIn(0.dp, 100.dp)
                            .semantics { contentDescription = "pdfFile_$fileName" },
                        message,
                        showAccentColor,
                        fileName,
                        searchQuery,
                        contentColor,
                        selectedTheme,
                        backgroundColor,
                        15.sp,
                        20.sp,
                        R.font.inter_medium,
                        TextAlign.Left
                    )
                }
            }
        }
    }

    val text = message.text
    // Caption text under the card: a full-width divider, then MessageContent when containsLink
    // reports a link, otherwise MessageText. An empty text adds nothing below the card.
    if (text.isNotEmpty()) {
        AppDivider(Modifier.height(1.dp).fillMaxWidth(), contentColor)
        if (containsLink(text)) {
            // searchQuery becomes MessageContent's linkTextState and showAccentColor its
            // highlighted flag, so a non-empty query also routes the link title through
            // renderMessageText.
            MessageContent(
                showAccentColor,
                selectedTheme,
                message,
                searchQuery,
                backgroundColor.toArgb().toLong(),
                showBottomDialog,
                messageId,
                { linkUrl -> onOpenLinkInWebViewDialog(linkUrl) }
            )
        } else {
            // MessageText gets the same query as its filter. The bubble color is packed here into
            // an ARGB Long, and MessageText turns it back into a Color before handing it on.
            MessageText(
                showAccentColor,
                backgroundColor.toArgb().toLong(),
                selectedTheme,
                searchQuery,
                message,
                message.text,
                showBottomDialog,
                messageId
            )
        }
    }
}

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
    exoPlayer: ExoPlayer,
    onMediaLoadingError: () -> Unit,
    modifier: Boolean,
    columnsChanged: Boolean
) {
    // Set by AsyncImage's onError and never cleared, so after a failed load this composable keeps
    // showing the fallback panel until it leaves the composition.
    var isLoadingError by remember { mutableStateOf(false) }
    // Images that carry a caption sit on the caller's bubble color; bare images sit on the theme
    // primary.
    val bubbleBackground =
        if (message.kind == MessageKind.MEDIA_WITH_TEXT) backgroundColor else MaterialTheme.colorScheme.primary

    // effectiveColumns holds the number of attachments, while columns carries the cell index that
    // ChatMediaMessage passes as mediaIndex.
    val effectiveColumns = message.mediaData.size

    // Gallery cells take a fixed size from the compute functions: cell 0 of two attachments is 150
    // by 120 dp, and cell 2 of three is 150 by 280 dp. A single image is capped at 240 dp square,
    // or at 60 dp when either flag is set. ChatMediaMessage passes isSelected as modifier and
    // isSelectionMode as columnsChanged.
    val mediaContainerSize =
        if (effectiveColumns > 1)
            Modifier.height(computeBubbleHeight(columns, effectiveColumns))
                .width(computeBubbleWidth(columns, effectiveColumns))
        else if (!modifier && !columnsChanged) Modifier.heightIn(0.dp, 240.dp).widthIn(0.dp, 240.dp).fillMaxWidth()
    else Modifier.heightIn(0.dp, 60.dp).widthIn(0.dp, 60.dp).fillMaxWidth()

    // A single image is always drawn, but in a gallery only cells 0 to 3 are; with six
    // attachments, cells 4 and 5 draw nothing here.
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
                        // The semantics tag ends with the file name, so tests can tell gallery
                        // cells apart.
                        contentDescription = "image_${filePath.split("/").last()}"
                    }.combinedClickable(
                        onClick = {
                            if (message.mediaData.size > 1)
                            {
                                // A gallery tap first calls onImageTidClick(0) if the shared
                                // player is playing, then raises the gallery flag. A single image
                                // raises the image-preview flag instead. Both flags belong to
                                // ChatMediaMessage, which shows the matching dialog on its next
                                // composition.
                                if (exoPlayer.isPlaying) {
                                    onImageTidClick(0)
                                }
                                showGalleryPreview.value = true
                            } else {
                                showImagePreview.value = true
                            }
                        },
                        onLongClick = {
                            messageId.value = message.id
                            showBottomDialog.value = true
                        }
                    )

                // On error, the flag flips and onMediaLoadingError is called. On the next
                // composition the image is replaced by the fallback panel below.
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
                // The fallback panel is a fixed 200 by 160 dp, whatever cell size was computed
                // above, so a failed gallery cell is wider than its 120 to 150 dp neighbours.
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

    // Cell 3 of more than four attachments gets the count badge, sized from the same table. With 7
    // attachments, computeBubbleWidth(3, 7) and computeBubbleHeight(3, 7) fall to their else
    // branches, giving 140 by 120 dp, and the badge reads + 3.
    if (columns == 3 && effectiveColumns > 4) {
        val totalCount = effectiveColumns
        val height = computeBubbleHeight(columns, totalCount)
        val width = computeBubbleWidth(columns, totalCount)
        renderOverflowCountBadge(totalCount, width.value, height.value)
    }

    // Captions are drawn only under single images; no gallery cell draws the message text here.
    if (message.text.isNotEmpty() && effectiveColumns == 1) {
        MessageText(
            messageTextColor = backgroundColor.toArgb().toLong(),
            selectedTheme = selectedTheme,
            model = message,
            text = message.text,
            showBottomDialog = showBottomDialog,
            messageId = messageId
        )
    }
}

/**
 * Draws a text message that contains a link. With neither a preview image nor a title, it falls
 * back to plain spanned text. Otherwise it shows a clickable card: an optional preview image, a
 * formatted title, an optional site name, and a link icon over the image's bottom edge. Taps open
 * the link through onOpenLinkInWebViewDialog, long presses hand the message to the caller's bottom
 * sheet, and a non-empty linkTextState turns the title into search-highlighted text.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageContent(
    highlighted: Boolean = false,
    selectedTheme: ThemeMode,
    message: MessageUI,
    linkTextState:MutableState<String> = mutableStateOf(""),
    bubbleColor :Long,
    showBottomDialog :MutableState<Boolean>,
    messageId: MutableState<String>,
    onOpenLinkInWebViewDialog: (String) -> Unit
) {
    val context = LocalContext.current

    // Image loader with GIF support
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // From API 28, animated GIFs are decoded through ImageDecoder; older devices use
            // Coil's GifDecoder. A new loader is built on every composition of this function.
            if (Build.VERSION.SDK_INT >= 28) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    // Own messages get the highlighted color when highlighted is true, own iMessage messages get
    // white, and the rest get the normal text color. The same three-way choice is repeated for the
    // plain text and for the site name.
    val textColor =
        if (message.isCurrentUser && highlighted) LocalAppColors.current.highlightedTextColor
        else if (message.isCurrentUser && message.messageTransferMode == TransferMode.IMESSAGE) colorResource(R.color.colorWhite)
        else LocalAppColors.current.textColor

    // The builder only serves to produce an immutable SpannedString, the same kind of value
    // MessageText builds with buildSpannedString before calling the same text composable.
    val builder = SpannableStringBuilder()
    builder.append(message.text)
    val spannedText = SpannedString(builder)

    val density = LocalDensity.current

    val uriHandler = LocalUriHandler.current

    // Forces left-to-right layout for the whole link view, so the start paddings and the icon
    // offset stay on the left even in a right-to-left locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // Both preview fields empty means there is no preview to show; a non-empty image URL or a
        // non-empty title is enough to draw the card.
        if (message.linkImageUrl == "" && message.linkTitle == "") {
            val messageTextColor =
                if (message.isCurrentUser && highlighted) LocalAppColors.current.highlightedTextColor
                else if (message.isCurrentUser && message.messageTransferMode == TransferMode.IMESSAGE) colorResource(R.color.colorWhite)
                else LocalAppColors.current.textColor

            SpannedMessageText(
                Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
                spannedText,
                messageTextColor,
                message.id,
                messageId,
                showBottomDialog
            )
        } else {
            // Rendered height of the preview image, used to place the link icon
            val imageHeight = remember { mutableStateOf(0.dp) }

            var linkUrl = message.text
            if (!linkUrl.startsWith("http://") && !linkUrl.startsWith("https://")) {
                linkUrl = "https://$linkUrl"  // Ensure the URL starts with https://
            }

            // A tap tries the in-app web view first and falls back to the system URI handler only
            // if that callback throws. A long press stores message.id as a String and raises the
            // bottom-sheet flag.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .background(Color.Transparent)
                    .combinedClickable(
                        onLongClick = {
                            messageId.value = message.id.toString()
                            showBottomDialog.value = true
                        },
                        onClick = {
                            try {
                                onOpenLinkInWebViewDialog(linkUrl)
                            } catch (e: Exception) {
                                uriHandler.openUri(linkUrl)
                            }
                        }
                    )
            ) {
                Column {
                    // The image is capped at 200 dp and fills the width. After each layout its
                    // measured height is written back in dp, so the link icon can sit on its
                    // bottom edge. Placeholder, error and fallback all use the same drawable.
                    if (message.linkImageUrl != "") {
                        AsyncImage(
                            model = message.linkImageUrl,
                            contentDescription = "",
                            imageLoader = imageLoader,
                            modifier = Modifier
                                .heightIn(0.dp, 200.dp)
                                .fillMaxWidth()
                                .onGloballyPositioned { coordinates ->
                                    imageHeight.value = with(density) { coordinates.size.height.toDp() }
                                },
                            placeholder = painterResource(R.drawable.ic_image_placeholder),
                            error = painterResource(R.drawable.ic_image_placeholder),
                            fallback = painterResource(R.drawable.ic_image_placeholder),
                            contentScale = ContentScale.FillWidth
                        )
                    }

                    // Markdown-like formatting of the link title: mentions, bold, italic, strike-through, code and links
                    val linkTitle = message.linkTitle
                    // Each match from formattingRegex is styled by its first character. Mentions
                    // starting with @ and matches starting with h get color plus an annotation.
                    // Pairs of *, _, ~ and ` lose their markers and get bold, italic,
                    // strike-through or code styling. Anything else is copied as it is. Only
                    // formattedTitle.text is handed to the text composables below.
                    val matches = formattingRegex.findAll(linkTitle)
                    val formattedTitle = buildAnnotatedString {
                        val codeBackground =
                            if (message.isCurrentUser) MaterialTheme.colorScheme.scrim
                            else MaterialTheme.colorScheme.secondaryContainer
                        // lastIndex marks the end of the text already copied, and the plain text
                        // between matches is appended before each styled piece. For the title Hi
                        // *you* there, with a match covering positions 3 to 7, the loop appends
                        // "Hi ", then "you" in bold, and sets lastIndex to 8; the tail then adds "
                        // there".
                        var lastIndex = 0
                        for (match in matches) {
                            append(linkTitle.substring(lastIndex until match.range.first))
                            val colors = MaterialTheme.colorScheme
                            // A mention's annotation carries the name without its @ under the tag
                            // PERSON; a link's annotation carries the full match under the tag
                            // LINK.
                            val (styledText, annotation) = when (match.value.first()) {
                                '@' -> Pair(
                                    AnnotatedString(
                                        match.value,
                                        SpanStyle(
                                            color = if (message.isCurrentUser) colors.inversePrimary else colors.primary,
                                            fontWeight = FontWeight.Bold
                                        )
                                    ),
                                    AnnotatedString.Range(
                                        match.value.substring(1),
                                        match.range.first,
                                        match.range.last,
                                        "PERSON"
                                    )
                                )

                                '*' -> Pair(
                                    AnnotatedString(
                                        match.value.trim('*'),
                                        SpanStyle(fontWeight = FontWeight.Bold)
                                    ),
                                    null
                                )

                                '_' -> Pair(
                                    AnnotatedString(
                                        match.value.trim('_'),
                                        SpanStyle(fontStyle = FontStyle.Italic)
                                    ),
                                    null
                                )

                                '~' -> Pair(
                                    AnnotatedString(
                                        match.value.trim('~'),
                                        SpanStyle(textDecoration = TextDecoration.LineThrough)
                                    ),
                                    null
                                )

                                '`' -> Pair(
                                    AnnotatedString(
                                        match.value.trim('`'),
                                        SpanStyle(
                                            fontSize = 12.sp,
                                            fontFamily = FontFamily.Monospace,
                                            baselineShift = BaselineShift(0.2f),
                                            background = codeBackground
                                        )
                                    ),
                                    null
                                )

                                'h' -> Pair(
                                    AnnotatedString(
                                        match.value,
                                        SpanStyle(color = if (message.isCurrentUser) colors.inversePrimary else colors.primary)
                                    ),
                                    AnnotatedString.Range(
                                        match.value,
                                        match.range.first,
                                        match.range.last,
                                        "LINK"
                                    )
                                )

                                else -> Pair(AnnotatedString(match.value), null)
                            }
                            append(styledText)
                            if (annotation != null) {
                                addStringAnnotation(annotation.tag, annotation.item, annotation.start, annotation.end)
                            }
                            lastIndex = match.range.last + 1
                        }
                        // matches is a lazy Sequence, so any() runs the regex again. With no match
                        // the whole title is copied; otherwise only the text after the last match
                        // is added.
                        if (matches.any()) {
                            append(linkTitle.substring(lastIndex..linkTitle.lastIndex))
                        } else {
                            append(linkTitle)
                        }
                    }

                    Timber.d("Link message is: $formattedTitle")
                    Timber.d("Link site Name is: ${message.linkSiteName}")

                    // An empty linkTextState shows the title as plain text; a non-empty one
                    // highlights its occurrences through renderMessageText in the bold font. Both
                    // put the URL in the semantics description, and the bottom padding shrinks to
                    // 5 dp when a site-name line follows.
                    if (linkTextState.value == "") {
                        LinkMessageText(
                            Modifier
                                .padding(
                                    start = 16.dp,
                                    top = 15.dp,
                                    end = 16.dp,
                                    bottom = if (message.linkSiteName != "") 5.dp else 10.dp
                                )
                                .semantics { contentDescription = linkUrl },
                            formattedTitle.text,
                            color = textColor,
                            lineHeight = 24.sp,
                            fontSize = 16.sp
                        )
                    } else {
                        renderMessageText(
                            Modifier
                                .padding(
                                    start = 16.dp,
                                    top = 15.dp,
                                    end = 16.dp,
                                    bottom = if (message.linkSiteName != "") 5.dp else 10.dp
                                )
                                .semantics { contentDescription = linkUrl },
                            message,
                            highlighted,
                            formattedTitle.text,
                            linkTextState,
                            textColor,
                            selectedTheme,
                            Color(bubbleColor),
                            16.sp,
                            24.sp,
                            R.font.inter_bold
                        )
                    }

                    // Display linkSiteName if present
                    if (message.linkSiteName != "") {
                        val siteNameColor =
                            if (message.isCurrentUser && highlighted) LocalAppColors.current.highlightedTextColor
                            else if (message.isCurrentUser && message.messageTransferMode == TransferMode.IMESSAGE) colorResource(R.color.colorWhite)
                            else LocalAppColors.current.textColor

                        LinkSiteNameText(
                            Modifier.padding(start = 16.dp, end = 16.dp, bottom = 10.dp),
                            message.linkSiteName,
                            M2Theme.typography.body1,
                            siteNameColor,
                            20.sp,
                            12.sp
                        )
                    }
                }

                // Link icon overlapping the bottom edge of the preview image
                if (message.linkImageUrl != "") {
                    // The icon is 40 dp tall and its top sits 18 dp above the image's bottom edge,
                    // so for a 200 dp image it spans 182 to 222 dp and overlaps the title. Heights
                    // of 18 dp or less, including the initial 0 before the first layout, skip the
                    // icon, which also keeps the top padding from going negative.
                    if (imageHeight.value > 18.dp) {
                        Image(
                            painter = painterResource(R.drawable.ic_link),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 20.dp, top = imageHeight.value - 18.dp)
                                .size(40.dp)
                        )
                    }
                }
            }
        }
    }

}

/**
 * Draws a plain message text. Texts longer than 400 characters are cut to their first 400 and get
 * a toggle to expand and collapse. Shorter texts are drawn as link-aware text, or through
 * renderMessageText when messageFilterText is non-empty. messageTextColor is an ARGB Long, passed
 * on as the linkBgColor of renderMessageText in the filtered case.
 */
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
    val read_more_less_state = rememberSaveable { mutableStateOf(false) }
    // Both the isFromMe argument and model.isCurrentUser must be true for onSurface. Outgoing iMessage
    // or Google Messages bubbles otherwise get white text, and everything else gets surfaceDim.
    val textColor =
        if (model.isCurrentUser && isFromMe) {
            LocalColorScheme.current.onSurface
        } else if (model.isCurrentUser && (model.messageTransferMode == TransferMode.IMESSAGE
                    || model.messageTransferMode == TransferMode.GOOGLE_MESSAGES)
        ) {
            colorResource(id = R.color.colorWhite)
        } else {
            LocalColorScheme.current.surfaceDim
        }
    val annotatedTest = buildSpannedString {
        append(text)
    }
    Timber.e("messageFilterText is: ${messageFilterText.value}")

    // Long messages show only their first 400 characters until expanded
    if (text.length > 400) {
        // Collapsed text is cut at exactly character 400, which can split a word or a link;
        // expanded text is the full string. The filter is not applied in this long-text branch.
        val resultText = if (read_more_less_state.value) annotatedTest else buildSpannedString { append(annotatedTest.subSequence(0, 400).toString()) }
        // The toggle's test tag follows its current action: messageShowMore while collapsed,
        // messageShowLess while expanded.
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
                model.id,
                messageId,
                showBottomDialog
            )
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
                        contentDescription = cd
                    }
                    .clickable {
                        // A tap anywhere on the full-width label flips the flag. The next
                        // composition then draws the other text slice and the other label.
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
        // Short texts: an empty filter gives HyperLinkText with 12 dp side padding, and a
        // non-empty filter gives renderMessageText with 16 dp padding. isFromMe fills
        // renderMessageText's isTablet slot.
        if(messageFilterText.value == "") {
                HyperLinkText(
                    Modifier.padding(start = 12.dp, end = 12.dp, top = 10.dp, bottom = 10.dp),
                    annotatedTest,
                    textColor,
                    model.id,
                    messageId,
                    showBottomDialog
                )
            } else {
                renderMessageText(
                    Modifier.padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 10.dp),
                    model,
                    isFromMe,
                    text,
                    messageFilterText,
                    textColor,
                    selectedTheme,
                    Color(messageTextColor),
                    15.sp,
                    20.sp,
                    R.font.inter_medium
                )
        }
    }
}

/**
 * Draws a vCard bubble with an icon and a label, only for messages with exactly one attachment.
 * isLoading is the flag that shows the save confirmation: a tap sets it, and the dialog appears
 * only for incoming messages. Confirming passes the attachment path to displayVcardDialog, and any
 * dismissal clears the flag.
 */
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

    if (message.mediaData.size == 1) {
        var isLoading by remember { mutableStateOf(false) }
        // Long press hands the message to the caller; a tap asks whether to save the vCard
        Row(
            modifier = Modifier.combinedClickable(
                onLongClick = {
                    vCardFilePath.value = message.id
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
            // The same three-way color choice as in MessageText, except that Google Messages
            // transfers do not switch to white here.
            val textColor =
                if (message.isCurrentUser && isFromMe) {
                    LocalColorScheme.current.onSurface
                } else if (message.isCurrentUser && message.messageTransferMode == TransferMode.IMESSAGE) {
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
        // Own messages never open the dialog, even though a tap above still sets the flag.
        if (isLoading && !message.isCurrentUser) {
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
                        // hands over message.id instead.
                        displayVcardDialog.invoke(message.mediaData[0].filePath)
                    }
                }
            )
        }
    }
}

/**
 * Entry point for one cell of an image, GIF or video message. It draws the cell through
 * renderMediaMessage or MediaGrid and owns the remembered state for the three preview dialogs.
 * mediaIndex is the cell's position within the message and also picks gallery cell sizes. The
 * flags are checked in a fixed order (image preview, then video, then gallery), so only one dialog
 * shows even when more than one flag is raised. selectedUri and selectedIndex are filled when a
 * video is opened from the gallery dialog, and they then drive the video preview.
 */
@Composable
fun ChatMediaMessage(
    message: MessageUI,
    bubbleColor: Long,
    selectedTheme: ThemeMode,
    mediaIndex: Int,
    messageType: MediaType,
    exoPlayer: ExoPlayer,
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

    val mediaUris: List<MediaData> = message.mediaData
    // The play button shows whenever the player UI is visible. Otherwise a gallery shows it while
    // no gallery video is playing, and a single video while isPlaying is false. So with
    // isPlayerUiVisible false, a single video that is playing hides the button.
    val showPlayButton = isPlayerUiVisible.value || (
        if (mediaUris.size > 1) !isGalleryVideoPlaying else !isPlaying
        )
    // Image loader that can also decode animated GIFs
    val imageLoader = ImageLoader.Builder(LocalContext.current)
        .components {
            if (Build.VERSION.SDK_INT >= 28) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()
    // A single attachment is capped at 240 dp, with only the top-end corner rounded. Gallery cells
    // get fixed sizes from the table, all corners rounded at 8 dp; for example, index 1 of four
    // items is 120 by 127 dp.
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
    // Every type other than IMAGE and GIF goes to the video grid, so any other media type is drawn
    // as a video.
    if (messageType != MediaType.IMAGE && messageType != MediaType.GIF) {
        val isGalleryItem = mediaUris.size > 1
        MediaGrid(
            mediaModifier, mediaIndex, bubbleColor, selectedTheme, filePath, isPlaying,
            onVideoPlayClick, exoPlayer, isPlayerUiVisible, showPlayButton, message,
            messageId, showBottomDialog, showVideoPreview, showGalleryPreview, isGalleryItem
        )
    } else {
        // Keying remember on the callback gives renderMediaMessage the same lambda instance until
        // the caller passes a new one.
        val onImageLoadingError = remember(onMediaLoadingError) { { onMediaLoadingError() } }
        renderMediaMessage(
            message, Color(bubbleColor), selectedTheme, filePath, mediaIndex, imageLoader,
            showImagePreview, showGalleryPreview, messageId, showBottomDialog,
            onVideoPlayClick, exoPlayer, onImageLoadingError, isSelected, isSelectionMode
        )
    }
    if (showImagePreview.value) {
        // A single attachment previews filePath; a gallery previews selectedUri.
        val previewUri = if (mediaUris.size == 1) filePath else selectedUri.value
        val onForward = remember(goToForwardMessageScreen) {
            { id: Long -> goToForwardMessageScreen(id) }
        }
        // previewPosition starts at 0 and is not changed here; mediaPreview receives it as
        // activePhotoID. showActions and isDarkTheme fill mediaPreview's canDeleteMessage and
        // canSaveMedia slots.
        AudioMessageViews.mediaPreview(
            previewUri, imageLoader, message, showActions, context, showImagePreview,
            onSaveMediaToGallery, onForward, previewPosition, isDarkTheme
        )
    } else if (showVideoPreview.value) {
        val previewUri = if (mediaUris.size == 1) filePath else selectedUri.value
        val onForward = remember(goToForwardMessageScreen) {
            { id: Long -> goToForwardMessageScreen(id) }
        }
        // Apart from the URI, this passes isGalleryVideoPlaying as isPaused, showPlayButton as
        // showControls, showActions as isFullscreen, selectedIndex as currentIndex and isDarkTheme
        // as isLoading.
        ShowVideoPreview(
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
                // Raising showVideoPreview leaves showGalleryPreview up. Because the video branch
                // is checked before the gallery branch, the next composition replaces the gallery
                // dialog with the video preview. When that preview closes, the gallery flag is
                // still raised, so the gallery dialog comes back.
                showVideoPreview.value = true
                selectedUri.value = filePathGallery
                selectedIndex.value = position
            }
        }
        // mediaMessage takes mediaIndex as the item to scroll to. This open-video callback lands
        // in its onLoadingError slot, which it forwards to MediaMessageActions.
        AudioMessageViews.mediaMessage(
            mediaIndex, message, context, onSaveMediaToGallery, onForward, onOpenVideo,
            showGalleryPreview, isDarkTheme
        )
    }
}


/**
 * Draws one video cell: a live VideoPlayer while isPlaying, otherwise a thumbnail, with an
 * optional play/pause button on top and, on cell 3 of a larger gallery, the overflow badge. A tap
 * opens the gallery dialog for gallery items; for a single video it opens the preview or starts
 * playback. Long presses hand the message to the caller's bottom sheet. isGalleryItem is true when
 * the message has more than one attachment.
 */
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
    exoPlayer: ExoPlayer,
    isPlayerUiVisible: MutableState<Boolean>,
    showPlayButton: Boolean,
    message: MessageUI,
    messageId: MutableState<String>,
    showBottomDialog: MutableState<Boolean>,
    showVideoPreview: MutableState<Boolean>,
    showGalleryPreview: MutableState<Boolean>,
    isGalleryItem: Boolean
) {
    val mediaUris: List<MediaData> = message.mediaData
    // Only the first four cells of a gallery are drawn
    if (mediaIndex <= 3 && mediaUris.size > 1 || mediaUris.size == 1) {
        // && binds before ||, so the check above reads as "gallery cell 0 to 3, or a single
        // video". The Box takes the modifier that ChatMediaMessage sized.
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            if (isPlaying) {
                // While the video plays, a tap on the player opens the gallery dialog for gallery
                // items and the video preview otherwise. The lambda is remembered on the flags, so
                // the player keeps a stable callback.
                val onPlayerClick = remember(isGalleryItem, showGalleryPreview, showVideoPreview) {
                    { (if (isGalleryItem) showGalleryPreview else showVideoPreview).value = true }
                }
                // While the UI is hidden, any report makes it visible; only while it is visible
                // does the reported value count. So hidden plus false gives true, and a later
                // false hides it again.
                val onPlayerUiVisibilityChange = remember(isPlayerUiVisible) {
                    { visible: Boolean ->
                        isPlayerUiVisible.value = if (isPlayerUiVisible.value) visible else true
                    }
                }
                VideoPlayer(
                    exoPlayer, message.isCurrentUser, false, mediaIndex,
                    onPlayerClick, onPlayerUiVisibilityChange
                )
            } else {
                // Same tap rule as an image gallery cell: if the shared player is playing,
                // onVideoPlayClick(0) is called before the gallery opens. A single video opens the
                // preview without starting playback here.
                VideoThumbnail(
                    filePath,
                    mediaIndex,
                    isPreview = false,
                    onClick = {
                        if (isGalleryItem) {
                            if (exoPlayer.isPlaying) {
                                onVideoPlayClick(0)
                            }
                            showGalleryPreview.value = true
                        } else {
                            showVideoPreview.value = true
                        }
                    },
                    onLongClick = {
                        messageId.value = message.id
                        showBottomDialog.value = true
                    }
                )
            }
            // The round 72 dp button has no ripple. Its long press only raises showBottomDialog
            // and leaves messageId as it is, unlike the cell's long press. A tap opens the gallery
            // for gallery items and calls onVideoPlayClick(-1) for a single video.
            if (showPlayButton) {
                val painter = painterResource(id = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
                val buttonModifier = Modifier
                    .align(Alignment.Center)
                    .size(72.dp)
                    .clip(RoundedCornerShape(50))
                val interactionSource = remember { MutableInteractionSource() }
                val onPlayButtonLongClick = remember(showBottomDialog) {
                    { showBottomDialog.value = true }
                }
                val onPlayButtonClick = remember(isGalleryItem, showGalleryPreview, onVideoPlayClick) {
                    {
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
                // Badge example: with 9 attachments, cell 3 gets 140 by 120 dp from the table and
                // reads + 5.
                val overflowWidth = computeBubbleWidth(mediaIndex, mediaUris.size)
                val overflowHeight = computeBubbleHeight(mediaIndex, mediaUris.size)
                renderOverflowCountBadge(mediaUris.size, overflowWidth.value, overflowHeight.value)
            }
        }
        // As with images, the caption is drawn only under a single video.
        if (message.text.isNotEmpty() && mediaUris.size == 1) {
            MessageText(
                messageTextColor = bubbleColor,
                selectedTheme = selectedTheme,
                model = message,
                text = message.text,
                showBottomDialog = showBottomDialog,
                messageId = messageId
            )
        }
    }
}

/**
 * A literal @, spliced into the regex fragments below both as a plain character and inside [ ]
 * classes.
 */
const val LINKIFY = '@'

private fun linkPattern() : Pattern {
    //region Pattern fragments
    val Scheme = "[a-z][a-z0-9+\\-.]*"

    val Unreserved = "[\\w$\\-_.+!*'(),]"

    val UnreservedNoLinks = "[\\w\\-_.+!*'(),]"
    val PctEncoded = "%[0-9a-f]{2}"

    val SubDelims = "[&=+*]"

    val SubDelimsNoLinks = "[=+*]"

    // A user-info or path segment allows unreserved characters, %xx escapes, & = + * and @. Its
    // NoLinks twin drops $, & and @, and is used for the short-URL path.
    val UserInfoSegment = "($Unreserved|$PctEncoded|$SubDelims|$LINKIFY)*"

    val UserInfoSegmentNoLinks = "($UnreservedNoLinks|$PctEncoded|$SubDelimsNoLinks)*"

    val UserInfo = "($UserInfoSegment@)?"

    // Each octet matches 0 to 199 through [01]?\d\d?, or 200 to 249, or 250 to 255, so 256 cannot
    // match as one octet.
    val IPv4 =
        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])"

    // IPv6 is matched loosely: up to four hex digits, a colon, then any run of hex digits and
    // colons.
    val IPv6 = "[0-9a-f]{0,4}:[0-9a-f:]+"

    // A host name is either a name introduced by @, or dot-separated labels of letters, digits, -
    // and _ ending in a top-level part of at least two letters. That top-level part may not start
    // with exe, dmv, sys or asp, so example.com matches while file.exe gives no host.
    val HostName =
        "([$LINKIFY]([a-z0-9\\-_]+\\.?)+)|([a-z0-9\\-_]+\\.)+(?!exe|dmv|sys|asp)[a-z]{2,}"

    // IP addresses count as hosts only when wrapped in @ on both sides; otherwise a host must take
    // the name form above.
    val Host = "([$LINKIFY]($IPv4|($IPv6))[$LINKIFY]|($HostName))"

    // An optional colon followed by one to five digits.
    val Port = "(:\\d{1,5})?"

    // Any number of /segment pieces, each of which may be empty, so a trailing slash becomes part
    // of the match.
    val Path = "(/$UserInfoSegment)*"

    val PathNoLinks = "/$UserInfoSegmentNoLinks"

    // Query and fragment use the same character set as a path segment, behind ? or # respectively,
    // and both are optional.
    val Query = "(\\?($Unreserved|$PctEncoded|$SubDelims|$LINKIFY)*)?"

    val Fragment = "(#($Unreserved|$PctEncoded|$SubDelims|$LINKIFY)*)?"
    //endregion

    val WebURL =
        "$Scheme://${UserInfo}${Host}$Port${Path}${Query}${Fragment}(?=$|[^\\w\\-_.+!*'(),])"

    // The local part of a mailto: address must start with a letter or a digit; with
    // CASE_INSENSITIVE, capitals pass as well.
    val EmailBody = "[a-z0-9][a-z0-9\\-_+.]*"
    // ShortURL reuses the host, port, query and fragment pieces with an optional path, then
    // rewrites the assembled string through literal text replacements. Each replacement only
    // changes text that appears in the string exactly as written, so editing Host, HostName or
    // UserInfoSegmentNoLinks can silently change what ShortURL matches.
    val ShortURL = "$Host$Port(${PathNoLinks}?${Query}${Fragment})?"
        .replace("([$LINKIFY]", "(")
        .replace(".+)|([a-z0-9\\-_]+\\.)+(?!exe|dmv|sys|asp)[a-z]{2,}", "[a-z]{2,}")
        .replace(UserInfoSegmentNoLinks, "+")

    // mailto: with an optional local part and @, followed by the same host, port, query and
    // fragment pieces as a web URL.
    val MailURL = "mailto:($EmailBody@)?$Host$Port$Query$Fragment"

    // A tel: link may contain only digits, +, . and -, so the match ends at the first other
    // character.
    val TelURL = "tel:[+.\\-\\d]+"

    val OtherURL = "(news:|urn:)[a-z][a-z0-9+\\-.]*"

    // At each position, alternatives are tried left to right: a full web URL first, then mailto,
    // tel and news or urn, and only then a short URL, which also needs a look-behind on a non-URL
    // character or line end before it. MULTILINE lets $ match at every line end, and DOTALL lets .
    // cross line breaks.
    val linkPattern = Pattern.compile(
        "${WebURL}|(${MailURL}|${TelURL}|${OtherURL})(?=$|[^\\w\\-_.+!*'(),])|(?<=$|[^\\w\\-_.+!*'(),])${ShortURL}(?=$|[^\\w\\-_.+!*'(),])",
        Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL
    )

    return linkPattern
}

/**
 * Compiled once, when the file's class is initialised, and shared by renderMessageText and
 * checkAndRemoveNewlinesIfNeeded. A Pattern can be shared across threads, and each caller creates
 * its own Matcher.
 */
@JvmField
val linkPattern : Pattern = linkPattern()

fun checkAndRemoveNewlinesIfNeeded(textToDisplay : String) : String {
val urlMatcher = linkPattern.matcher(textToDisplay)

    if(urlMatcher.find()) {
        return textToDisplay.replace("\n", "")
    } else {
        return textToDisplay
    }
}

/**
 * Draws reaction badges for iMessage messages only. Each badge is placed 4 dp further right than
 * the previous one, so the badges overlap in a row inside one Box. Codes that ReactionType.from
 * cannot map are skipped, but they still advance the offset, as do all reactions on messages sent
 * any other way. For example, the third reaction gets 8 dp of start padding.
 */
@Composable
fun renderReactions(
    message: MessageUI,
    theme: ThemeMode,
    modifier: Modifier
) {
    // region react
    val reactions = message.reactions
    if (reactions.isNotEmpty()) {
        Box(modifier = modifier.wrapContentSize()) {
            var marginEnd = 0
            reactions.forEachIndexed { index, reaction ->
                if (message.messageTransferMode == TransferMode.IMESSAGE) {
                    val reactionType: ReactionType? = ReactionType.from(reaction.code)
                    reactionType?.let {
                        // Light theme, or system theme with the device in light mode, counts as
                        // the light case. There a known code gets its white drawable; in every
                        // other case ReactionType.getDrawable supplies one.
                        val isGoogleTheme = (theme == ThemeMode.LIGHT || (theme == ThemeMode.SYSTEM && !isSystemInDarkTheme()))
                        // Light themes use white variants for the known reaction codes
                        val drawableId: Int? = if (isGoogleTheme) {
                            when (reaction.code) {
                                "2000" -> R.drawable.cynelin_reactions_heart_white
                                "2001" -> R.drawable.cynelin_reactions_like_white
                                "2002" -> R.drawable.cynelin_reactions_dislike_white
                                "2003" -> R.drawable.cynelin_reactions_haha_white
                                "2004" -> R.drawable.cynelin_reactions_exlamation_white
                                "2005" -> R.drawable.cynelin_reactions_question_white
                                else -> {
                                    null
                                }
                            }
                        } else {
                            null
                        }
                        val drawableId2: Int? = drawableId ?: ReactionType.getDrawable(reactionType)
                        Timber.d("reaction image.. reactionType is: $reactionType .. drawableId is: $drawableId2")
                        val drawableColorId = if(reactionType == ReactionType.HEART) com.cynelin.R.color.colorPink else com.cynelin.R.color.colorWhite
                        // The last reaction gets colorPrimary and the others white as the
                        // container's color value. The running offset goes in as iconScale, which
                        // renderThemedContainer applies as start padding in dp.
                        drawableId2?.let { renderThemedContainer(theme, color = (if(index == reactions.size - 1) colorResource(R.color.colorPrimary) else Color.White).toArgb().toLong(), icon = it, contentDescription = drawableColorId, iconScale = marginEnd.toFloat()) }
                    }
                }
                marginEnd += 4
            }
        }
    }
    // endregion
}

/**
 * Draws the bottom action bar of the preview dialogs: download, reaction, forward and upload
 * icons, in that order for own messages and reversed for other messages. Only two icons respond to
 * taps: download calls onSaveMediaToGallery with filePath, and forward calls
 * goToForwardMessageScreen with mediaDataId. isGoogleTheme picks the dark icon set.
 */
@Composable
fun renderMessageActions(
    filePath : String,
    interactionSource: MutableInteractionSource,
    message: MessageUI,
    mediaDataId: Long,
    goToForwardMessageScreen: (Long) -> Unit,
    onSaveMediaToGallery: (String, Context) -> Unit,
    context: Context,
    showMessageTimestampAndStatusIcons: Boolean,
    isGoogleTheme: Boolean
) {
    val onDownloadMessageMediaClick: () -> Unit = {
        onSaveMediaToGallery(
            filePath,
            context
        )
    }
    val onForwardMessageClick: () -> Unit = {
        Timber.d(
            "Forward Message is mediaDataId: $mediaDataId .. messageId is: ${message.id}"
        )
        goToForwardMessageScreen(
            mediaDataId
        )
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // A clickable with no indication and an empty handler takes the taps that land on the bar
        // itself, so they do not reach whatever lies behind it in the dialog.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .clickable(interactionSource = interactionSource, indication = null) {}
                .background(MaterialTheme.colorScheme.background)
                .padding(20.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            if (message.isCurrentUser) {
                Image(painterResource(
                    if(isGoogleTheme) R.drawable.ic_download_black else R.drawable.ic_download
                    ),
                    "",
                    modifier = Modifier.clickable(
                        onClick = onDownloadMessageMediaClick
                    )
                )
                Image(painterResource(
                    if(isGoogleTheme) R.drawable.ic_add_reaction_black else R.drawable.ic_add_reaction_black
                    ),
                    ""
                )
                Image(
                    painterResource(
                    if(isGoogleTheme) R.drawable.ic_forward_black else R.drawable.ic_forward
                    ),
                    "",
                    modifier = Modifier.clickable(
                        onClick = onForwardMessageClick
                    )
                )
                Image(painterResource(
                    if(isGoogleTheme) R.drawable.ic_upload_black else R.drawable.ic_upload
                    ),
                    ""
                )
            } else {
                Image(painterResource(
                    if(isGoogleTheme) R.drawable.ic_upload_black else R.drawable.ic_upload
                ),
                    ""
                )
                Image(
                    painterResource(
                    if(isGoogleTheme) R.drawable.ic_forward_black else R.drawable.ic_forward
                    ),
                    "",
                    modifier = Modifier.clickable(
                        onClick = onForwardMessageClick
                    )
                )
                Image(painterResource(
                    if(isGoogleTheme) R.drawable.ic_add_reaction_black else R.drawable.ic_add_reaction_black
                    ),
                    ""
                )
                Image(painterResource(
                    if(isGoogleTheme) R.drawable.ic_download_black else R.drawable.ic_download
                    ),
                    "",
                    modifier = Modifier.clickable(
                        onClick = onDownloadMessageMediaClick
                    )
                )
            }
        }
    }
}

/**
 * Full-screen dialog for one video. It shows a thumbnail until playback has started, then the
 * shared ExoPlayer view, with a close button, an optional play/pause button and the action bar on
 * top. All playback control goes through onVideoPlayClick with an index: currentIndex for the
 * chosen item, or -1. Closing by the button, by back or by an outside tap runs the same steps and
 * lowers showVideoPreview.
 */
@OptIn(UnstableApi::class, ExperimentalFoundationApi::class)
@Composable
fun ShowVideoPreview(
    correctFilePath: String,
    mediaIndex: Int,
    isPlaying: Boolean,
    isPaused: Boolean,
    onVideoPlayClick: (Int) -> Unit,
    exoPlayer: ExoPlayer,
    isPlayerUiVisible: MutableState<Boolean>,
    showControls: Boolean,
    isFullscreen: Boolean,
    message: MessageUI,
    context: Context,
    messageId: MutableState<String>,
    showBottomDialog: MutableState<Boolean>,
    showVideoPreview: MutableState<Boolean>,
    onSaveMediaToGallery: (String, Context) -> Unit,
    goToForwardMessageScreen: (Long) -> Unit,
    currentIndex: MutableState<Int> = mutableStateOf(-1),
    isLoading: Boolean
) {

    // -1 means no media item is selected yet
    LaunchedEffect(Unit) {
        // Runs once when the dialog enters. An index chosen in the gallery starts that video right
        // away; -1 leaves the player alone.
        if (currentIndex.value != null && currentIndex.value != -1) {
            onVideoPlayClick(currentIndex.value)
        }
    }

    // If a video is playing, this calls onVideoPlayClick(-1); otherwise, if paused, it sends the
    // current index. Then the flag drops, and ChatMediaMessage removes the dialog. The keys cover
    // every value the lambda reads, so a change in any of them builds a new lambda.
    val onClose: () -> Unit = remember(isPlaying, onVideoPlayClick, isPaused, currentIndex, showVideoPreview) {
        {
            if (isPlaying) {
                onVideoPlayClick(-1)
            } else if (isPaused) {
                onVideoPlayClick(currentIndex.value)
            }
            showVideoPreview.value = false
        }
    }

    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = true
        )
    ) {
        val scale = remember { mutableStateOf(1f) }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .pointerInput(Unit) {
                    detectTransformGestures { _, _, zoom, _ ->
                        scale.value *= zoom
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            val interactionSource = remember { MutableInteractionSource() }

            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                // The close button repeats the same steps as onClose inline.
                CloseButtonContent(
                    interactionSource = interactionSource,
                    onClose = {
                        if (isPlaying) {
                            onVideoPlayClick(-1)
                        } else if (isPaused) {
                            onVideoPlayClick(currentIndex.value)
                        }
                        showVideoPreview.value = false
                    })
            }

            // Neither playing nor paused means playback has not started, so a static preview
            // thumbnail is shown. Otherwise the zoomable player is shown, and its ready callback
            // sets isPlayerUiVisible, which ChatMediaMessage reads when computing showPlayButton.
            if (!isPlaying && !isPaused) {
                VideoThumbnail(filepath = correctFilePath, index = mediaIndex, isPreview = true)
            } else {
                VideoPlayer(
                    player = exoPlayer,
                    isCurrentUser = message.isCurrentUser,
                    zoomableEnabled = true,
                    index = mediaIndex,
                    boxScope = {},
                    onPlayerReady = { isPlayerUiVisible.value = it }
                )
            }

            // The icon shows play until playback has started and pause after that, including while
            // paused. A tap sends currentIndex to onVideoPlayClick.
            if (showControls) {
                Icon(
                    painter = painterResource(
                        if (!isPlaying && !isPaused) R.drawable.ic_play else R.drawable.ic_pause
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(72.dp)
                        .clip(RoundedCornerShape(50))
                        .combinedClickable(
                            onLongClick = {
                                messageId.value = message.id
                                showBottomDialog.value = true
                            },
                            onClick = {
                                onVideoPlayClick(currentIndex.value)
                            }
                        )
                )
            }

            // For galleries, the id comes from the item at currentIndex, so this preview has to be
            // opened with an index inside mediaData, as the gallery's open-video callback does. A
            // single video uses its only item.
            val id = if (message.mediaData.size > 1) {
                message.mediaData[currentIndex.value].id
            } else {
                message.mediaData[0].id
            }
            // The last two arguments fill renderMessageActions' showMessageTimestampAndStatusIcons
            // and isGoogleTheme slots.
            renderMessageActions(
                correctFilePath,
                interactionSource,
                message,
                id,
                goToForwardMessageScreen = {
                    goToForwardMessageScreen(it)
                },
                onSaveMediaToGallery,
                context,
                isFullscreen,
                isLoading
            )
        }
    }
}


/**
 * Cell width for gallery layouts, from the cell index and the attachment count. Cells 0 and 1 are
 * 150 dp wide for two items and 120 dp for more; cell 2 of exactly three is 150 dp; everything
 * else is 140 dp. For example, cell 1 of five is 120 dp and cell 3 of five is 140 dp.
 */
fun computeBubbleWidth(bubbleType: Int, mediaSize: Int): Dp {
    return when {
        (bubbleType == 0 || bubbleType == 1) && mediaSize == 2 -> 150.dp
        (bubbleType == 0 || bubbleType == 1) && mediaSize > 2 -> 120.dp
        bubbleType == 2 && mediaSize == 3 -> 150.dp
        else -> 140.dp
    }
}

/**
 * Matching cell heights: 120 dp for cells 0 and 1 of two items, 127 dp for those cells when there
 * are more, 280 dp for cell 2 of exactly three, and 120 dp for everything else.
 */
fun computeBubbleHeight(bubbleType: Int, mediaSize: Int): Dp {
    return when {
        (bubbleType == 0 || bubbleType == 1) && mediaSize == 2 -> 120.dp
        (bubbleType == 0 || bubbleType == 1) && mediaSize > 2 -> 127.dp
        bubbleType == 2 && mediaSize == 3 -> 280.dp
        else -> 120.dp
    }
}

// Composables that draw an overflow count badge, message text with
// highlighted filter matches and links, and a themed icon container.

object AudioMessageViews {


    /**
     * Fills an x by y dp box with a translucent black overlay and centers "+ n", where n is count
     * minus 4. For example, count 6 reads + 2. The callers here use it only for more than four
     * items, so n is at least 1.
     */
    @Composable
    fun renderOverflowCountBadge(count: Int, x: Float, y: Float) {
        Box(
            modifier = Modifier
                .width(x.dp)
                .height(y.dp)
                .background(colorResource(R.color.colorBlack40Percent)),
            contentAlignment = Alignment.Center,
        ) {
            AppText(text = "+ " + (count - 4).toString(), color = colorResource(R.color.colorWhite), fontSize = 48.sp)
        }
    }

    /**
     * Draws text with every case-insensitive occurrence of filterText highlighted and every
     * linkPattern match underlined and tappable. The highlight colors depend on the message side,
     * isTablet and the theme, and a tap on a link opens it through the platform URI handler. The
     * callers in this file use it only with a non-empty filter.
     */
    @Composable
    fun renderMessageText(
        modifier: Modifier = Modifier,
        model: MessageUI,
        isTablet: Boolean,
        text: String,
        filterText: MutableState<String>,
        linkColor: Color,
        theme: ThemeMode,
        linkBgColor: Color,
        fontSize: TextUnit = 15.sp,
        lineHeight: TextUnit = 20.sp,
        fontFamily: Int = R.font.inter_medium,
        textAlign: TextAlign = TextAlign.Left
    ) {
        val messageFilterText = filterText.value
        // Text color of the parts that match the filter.
        val filterHighlightColor = when {
            // Own messages use the app primary when isTablet is true and black otherwise; other
            // messages use onSurface in the dark theme and white elsewhere. Highlight backgrounds
            // are white for own messages and colorPrimary for others.
            model.isCurrentUser && isTablet -> LocalAppColors.current.primary
            model.isCurrentUser && !isTablet -> colorResource(R.color.colorBlack)
            theme == ThemeMode.DARK -> LocalAppColors.current.onSurface
            else -> colorResource(R.color.colorWhite)
        }
        val filterHighlightBgColor = when {
            model.isCurrentUser -> colorResource(R.color.colorWhite)
            else -> colorResource(R.color.colorPrimary)
        }
        val uriHandler = LocalUriHandler.current
        // remember keeps one state object, and the assignment below replaces its value on every
        // composition, so the text drawn is always the one built in that pass.
        val annotatedText = remember {
            mutableStateOf(
                buildAnnotatedString {
                    addStyle(SpanStyle(color = linkColor, background = linkBgColor), 0, text.length)
                }
            )
        }

        // Start of every case-insensitive occurrence of the filter text.
        val matchStarts = ArrayList<Int>()
        var nextStart = 0
        // The search start moves forward by one, not by the filter length, so overlapping matches
        // count: filter aa in aaa yields 0 and 1, and filter an in Banana yields 1 and 3. An empty
        // filter would match every position from 0 up to the text length.
        while (nextStart != -1) {
            nextStart = text.indexOf(messageFilterText, nextStart, ignoreCase = true)
            if (nextStart != -1) {
                matchStarts.add(nextStart)
                nextStart++
            }
        }

        annotatedText.value = buildAnnotatedString {
            append(text)

            // Highlight User Messages.
            for (start in matchStarts) {
                // Where matches overlap, the same style is applied twice, so together they cover
                // the union of the ranges.
                addStyle(
                    SpanStyle(color = filterHighlightColor, background = filterHighlightBgColor),
                    start,
                    start + messageFilterText.length
                )
            }

            // Url matcher.
            val editedText = text
            val urlMatcher: Matcher = linkPattern.matcher(editedText)
            val links = ArrayList<LinkMatch>()
            while (urlMatcher.find()) {
                // The link starts where the whole match starts.
                val start: Int = urlMatcher.start()
                val end: Int = urlMatcher.end()
                var url: String = editedText.substring(start, end)
                if (!url.startsWith("http://") && !url.startsWith("https://")) url = "https://$url"
                links.add(LinkMatch(url, start, end))
            }
            for (link in links) {
                addStyle(SpanStyle(textDecoration = TextDecoration.Underline), link.start, link.end)
                // The URL tag is what the click handler looks up. Start and end come from the
                // matcher run on text, and they line up with the built string because text is
                // appended unchanged.
                addStringAnnotation(tag = "URL", annotation = link.url, start = link.start, end = link.end)
            }
        }

        // getStringAnnotations with offset as both ends returns the annotations covering the
        // tapped character; a tap outside every link does nothing.
        ClickableText(
            text = annotatedText.value,
            modifier = modifier.fillMaxWidth(),
            style = TextStyle(
                fontSize = fontSize,
                fontFamily = FontFamily(Font(fontFamily)),
                textAlign = textAlign,
                lineHeight = lineHeight
            ),
            onClick = { offset ->
                annotatedText.value.getStringAnnotations("URL", offset, offset).firstOrNull()?.let { annotation ->
                    uriHandler.openUri(annotation.item)
                }
            }
        )
    }

    /**
     * Draws a 38 dp badge: a 34 dp circle in the top-start corner, filled with the light or dark
     * circle color and holding a 28 dp icon, plus two boxes of 5 dp and 11 dp aligned bottom-end.
     * iconScale becomes start padding in dp, which shifts the whole badge. The modifier parameter
     * is applied to the outer box and again to each inner box.
     */
    @Composable
    fun renderThemedContainer(
        theme: ThemeMode,
        modifier: Modifier = Modifier,
        color: Long,
        icon: Int,
        contentDescription: Int,
        iconScale: Float = 0f
    ) {
        val circleAlignment = remember { Alignment.TopStart }
        val largeDotAlignment = remember { Alignment.BottomEnd }
        val largeDotPadding = remember { PaddingValues(end = 4.dp, bottom = 6.dp) }
        val smallDotPadding = remember { PaddingValues(end = 0.dp, bottom = 3.dp) }
        val smallDotAlignment = remember { Alignment.BottomEnd }

        Box(
            modifier = modifier
                .size(38.dp)
                .background(Color.Transparent)
                .padding(start = iconScale.dp)
        ) {
            Box(
                modifier = modifier
                    .padding(smallDotPadding)
                    .clip(CircleShape)
                    .size(5.dp)
                    .align(smallDotAlignment)
            )

            // Light circle for the light theme or a light system theme, dark otherwise.
            val circleColor = if (theme == ThemeMode.LIGHT || (theme == ThemeMode.SYSTEM && !isSystemInDarkTheme())) {
                LightCircleColor
            } else {
                DarkCircleColor
            }
            Box(
                modifier = modifier
                    .clip(CircleShape)
                    .size(34.dp)
                    .background(circleColor)
                    .align(circleAlignment)
            ) {
                Box(
                    modifier = modifier
                        .clip(CircleShape)
                        .size(32.dp)
                        .align(Alignment.Center)
                ) {
                    Image(
                        painter = painterResource(icon),
                        contentDescription = "",
                        modifier = modifier
                            .align(Alignment.Center)
                            .size(28.dp)
                    )
                }
            }

            Box(
                modifier = modifier
                    .padding(largeDotPadding)
                    .clip(CircleShape)
                    .size(11.dp)
                    .align(largeDotAlignment)
            )
        }
    }



    /**
     * Gallery dialog for a multi-attachment message: a header with the author, a media summary and
     * the weekday, then a list of the attachments scrolled to activeMessageID. Dismissal lowers
     * showGalleryPreview. showMenu, photDelivered and messageText are created here and passed to
     * both the header and the list, so both read and write the same state.
     */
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
            // Own messages lay the header out right-to-left and others left-to-right; only the
            // header is wrapped in this direction.
            val layoutDirection = if (message.isCurrentUser) LayoutDirection.Rtl else LayoutDirection.Ltr
            val imageLoader =
                ImageLoader.Builder(LocalContext.current)
                    .components {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            add(ImageDecoderDecoder.Factory())
                        } else {
                            add(GifDecoder.Factory())
                        }
                    }
                    .build()
            // Own messages show the literal text You as the name.
            val userName = if (message.isCurrentUser) "You" else message.author
            val view = message.mediaData
            val photos =
                view.filter { it.type == MediaType.IMAGE }

            val videos =
                view.filter { it.type == MediaType.VIDEO }

            val gifs =
                view.filter { it.type == MediaType.GIF }
            val photoString = if (photos.isNotEmpty()) "${photos.size} photo, " else ""
            val videoString = if (videos.isNotEmpty()) "${videos.size} video, " else ""
            val gifString = if (gifs.isNotEmpty()) "${gifs.size} gif" else ""

            // Summary example: two images and a GIF give "2 photo, 1 gif". Three images alone give
            // "3 photo", because trim removes the trailing space and the predicate trim then
            // removes the trailing comma. Types other than IMAGE, VIDEO and GIF are not counted,
            // and a message with none of them gives an empty string.
            val media = "$photoString$videoString$gifString".trim().trim { it == ',' }

            // EEEE with Locale.ENGLISH gives the English weekday name of the timestamp, read as
            // epoch milliseconds in the device's default time zone.
            val formattedTimestamp =
                SimpleDateFormat("EEEE", Locale.ENGLISH).format(Date(message.timestamp))
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .pointerInput(Unit) {
                        // Each pinch multiplies menuHeight by the zoom factor.
                        detectTransformGestures { _, _, zoom, _ ->
                            menuHeight.value *= zoom
                        }
                    }
            ) {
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
                // Keyed on activeMessageID, so a new index scrolls again. An index outside 0 until
                // the attachment count is ignored.
                LaunchedEffect(activeMessageID) {
                    coroutineScope.launch {
                        // The active item index is 0-based
                        if (activeMessageID in 0 until message.mediaData.size) {
                            listState.scrollToItem(activeMessageID)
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
                    // MediaMessageActions is called inside the LazyColumn builder, so the list
                    // items come from it.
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
     * Full-screen image dialog with pinch zoom from 1x to 3x and panning bounded by the zoom.
     * Multi-image messages get a horizontal pager over all attachments, while a single image shows
     * filePath. The top bar and the action bar sit in the same Box, and dismissal lowers
     * showImagePreview.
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
        Dialog(
            onDismissRequest = { showImagePreview.value = false },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = true
            ),
        ) {
            // rotationState holds the horizontal pan and is fed to translationX; translationState
            // holds the vertical pan. All three states are shared by every pager page.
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
                        // Zoom is clamped first, and the pan limits follow from it. Each limit is
                        // half the extra size the zoom adds, (scale - 1) / 2 of the screen size,
                        // so at 1x both offsets are clamped to 0, and at 3x they may move a full
                        // screen size each way.
                        detectTransformGestures { _, pan, zoom, _ ->
                            scale.value = maxOf(minScale, minOf(maxScale, scale.value * zoom))
                            val maxX = screenWidth.toPx() * (scale.value - 1) / 2
                            val maxY = screenHeight.toPx() * (scale.value - 1) / 2
                            rotationState.value = (rotationState.value + pan.x).coerceIn(-maxX, maxX)
                            translationState.value = (translationState.value + pan.y).coerceIn(-maxY, maxY)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                val interactionSource = remember { MutableInteractionSource() }
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    MediaPreviewTopBar(
                        canSaveMedia,
                        message,
                        interactionSource,
                        showImagePreview,
                        activePhotoID
                    )
                }

                val totalPage = message.mediaData.size
                val mediaList = message.mediaData
                if (totalPage > 1) {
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

                // activePhotoID is read as 1-based here: 3 selects the third attachment, while 0
                // and 1 both select the first. The selected id goes to the forward action.
                val photoId = if (mediaList.size > 1) {
                    mediaList[if (activePhotoID.value > 0) activePhotoID.value - 1 else activePhotoID.value].id
                } else {
                    mediaList[0].id
                }
                // canDeleteMessage and canSaveMedia fill the showMessageTimestampAndStatusIcons
                // and isGoogleTheme slots. Download always saves filePath, whichever pager page is
                // showing.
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

    /**
     * Returns true when no activity resolves a VIEW intent for the URI under MATCH_DEFAULT_ONLY.
     * From API 33 the flags go through ResolveInfoFlags; older releases use the deprecated int
     * overload.
     */
    fun isUriUnhandled(context: Context, uri: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = uri.toUri()
        }

        val activities = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.queryIntentActivities(
                intent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
            )
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        }

        return activities.isEmpty()
    }

    /**
     * Calls onGranted right away when every permission is already granted, which includes an empty
     * array. Otherwise it requests the whole array through launcher, including permissions already
     * granted. onGranted is not called on that path, so the launcher's result callback has to
     * handle the grant.
     */
    fun checkPermissionsOrRequest(
        context: Context,
        permissions: Array<String>,
        launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
        onGranted: () -> Unit
    ) {
        val allGranted = permissions.all { permission ->
            ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }

        if (allGranted) {
            onGranted()
        } else {
            launcher.launch(permissions)
        }
    }
}
