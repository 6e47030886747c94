package com.cynelin.ui.chat_messages

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.cynelin.R
import com.cynelin.ui.chat_messages.VideoPlayer
import com.cynelin.ui.chat_messages.VideoThumbnail
import ui.MessageUI
import java.util.regex.Pattern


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
        // Runs once, when the dialog first enters composition. An index that was already selected
        // is passed back through onVideoPlayClick, so the preview picks up that item.
        if (currentIndex.value != null && currentIndex.value != -1) {
            onVideoPlayClick(currentIndex.value)
        }
    }

    // Keyed on isPlaying and isPaused so the dismiss handler sees the current playback state.
    // Playing sends -1, paused resends the current index, and the preview is hidden in every case.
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
                    // Zoom factors multiply, so pinches of 2x and then 1.5x leave scale at 3f.
                    detectTransformGestures { _, _, zoom, _ ->
                        scale.value *= zoom
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            val interactionSource = remember { MutableInteractionSource() }

            // Forcing left-to-right keeps the close button in the same place in right-to-left
            // locales.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                // This repeats onClose. Keep both in sync so the close button and dismissing the
                // dialog leave playback in the same state.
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

            // The player stays shown while paused. Only the state that is neither playing nor
            // paused falls back to the thumbnail.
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

            val id = if (message.mediaData.size > 1) {
                // Assumes currentIndex holds a valid position whenever the message has more than
                // one media item. With a single item, index 0 is used whatever currentIndex holds.
                message.mediaData[currentIndex.value].id
            } else {
                message.mediaData[0].id
            }
            VideoPlayerControls(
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


var linkPattern: Pattern? = null
/**
 * Returns true when no activity can open the uri with ACTION_VIEW. MATCH_DEFAULT_ONLY limits the
 * query to activities an implicit startActivity could reach. On newer Android versions, package
 * visibility rules can hide installed handlers from this query.
 */
fun isUriUnhandled(context: Context, uri: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        data = uri.toUri()
    }

    // API 33 adds the ResolveInfoFlags overload, and the int-flag overload is deprecated from that
    // level.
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

fun checkPermissionsOrRequest(
    context: Context,
    permissions: Array<String>,
    launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    onGranted: () -> Unit
) {
    // An empty permissions array counts as all granted, so onGranted runs straight away.
    val allGranted = permissions.all { permission ->
        ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    if (allGranted) {
        onGranted()
    } else {
        // The whole array is requested again, including permissions that are already granted.
        launcher.launch(permissions)
    }
}

/**
 * Width and height are chosen as pairs for the same inputs. Types 0 and 1 with 2 items give 150 by
 * 120, and with 3 or more give 120 by 127. Type 2 with exactly 3 gives 150 by 280, and everything
 * else gives 140 by 120.
 */
fun computeBubbleWidth(bubbleType: Int, mediaSize: Int): Dp {
    return when {
        (bubbleType == 0 || bubbleType == 1) && mediaSize == 2 -> 150.dp
        (bubbleType == 0 || bubbleType == 1) && mediaSize > 2 -> 120.dp
        bubbleType == 2 && mediaSize == 3 -> 150.dp
        else -> 140.dp
    }
}

fun computeBubbleHeight(bubbleType: Int, mediaSize: Int): Dp {
    return when {
        (bubbleType == 0 || bubbleType == 1) && mediaSize == 2 -> 120.dp
        (bubbleType == 0 || bubbleType == 1) && mediaSize > 2 -> 127.dp
        bubbleType == 2 && mediaSize == 3 -> 280.dp
        else -> 120.dp
    }
}
