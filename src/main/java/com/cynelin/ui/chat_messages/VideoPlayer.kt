/*
 * Shows an ExoPlayer in Compose by inflating one of two player layouts, chosen by whether the
 * message belongs to the current user, and hosting its PlayerView through AndroidView. Clicks and
 * controller visibility changes go to the caller's callbacks.
 */
package com.cynelin.ui.chat_messages

import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView.ControllerVisibilityListener as StyledPlayerControlView
import androidx.media3.ui.PlayerView as StyledPlayerView
import com.cynelin.R

/**
 * Displays video player.
 *
 */
@Composable
fun VideoPlayer(
    exoPlayer: ExoPlayer,
    isCurrentUser: Boolean,
    isVideo: Boolean,
    index: Int,
    onVideoClick: () -> Unit,
    onControllerVisibilityChanged: (visible: Boolean) -> Unit
) {

    val context = LocalContext.current

    // Load appropriate view from resources
    val view = when (isCurrentUser) {
        false -> {
            LayoutInflater.from(context).inflate(R.layout.video_player, null, false)
        }
        else -> {
            LayoutInflater.from(context).inflate(R.layout.video_player_current_user, null, false)
        }
    }

    // Initialize components
    val playerView = remember {
        // remember has no keys, so the PlayerView from the first inflation is kept across
        // recompositions with its listeners and player, and later inflations are dropped; the !!
        // throws if the layout has no playerView id.
        view.findViewById<StyledPlayerView>(R.id.playerView)!!.apply {

            setOnClickListener {
                onVideoClick()
            }
            // Listener for controller visibility change
            setControllerVisibilityListener(StyledPlayerControlView {
                // The listener receives a View visibility constant, and only VISIBLE maps to true.
                onControllerVisibilityChanged(it == View.VISIBLE)
            })

            // Attach the player to the PlayerView
            player = exoPlayer
        }
    }

    // The player is square: 512dp per side for video, 256dp otherwise.
    val size = if (isVideo) 512f.dp else 256f.dp
    AndroidView(
        factory = { playerView },
        modifier = Modifier
            .height(size)
            .width(size)
            .semantics { testTag = "${index}_video" }
            .clip(RectangleShape)
    )
}
