package com.cynelin.ui.chat_messages

import android.text.format.DateUtils
import android.util.Patterns
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import audio.AudioDurationReader
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import java.util.regex.Pattern
import components.AppText as StyledText
import theme.AppTheme
import ui.MessageUI

private val messageShape = RoundedCornerShape(16.dp, 16.dp, 16.dp, 16.dp)
private val bubbleShape = RoundedCornerShape(16.dp, 16.dp, 16.dp, 16.dp)

val linkPattern: Pattern = Patterns.WEB_URL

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
    // A message with zero or several media items renders nothing here.
    if (message.mediaList.size == 1) {
        val context = LocalContext.current
        // Duration is read once for the file this message points at
        val audioDuration = remember {
            // The remember has no key, so a later change to isSelfAudio, audioPath or the media
            // path keeps the first duration.
            AudioDurationReader(context).getDuration(
                if (isSelfAudio) audioPath else message.mediaList[0].filePath
            )
        }

        // Forwarded own messages use the background colour; other own IMESSAGE messages use white;
        // everything else uses the primary colour.
        val textColor =
            if (message.isFromMe && isForward)
                AppTheme.colors.background
            else {
                if (message.isFromMe && message.transferMode == TransferMode.IMESSAGE)
                    colorResource(id = R.color.colorWhite)
                else
                    AppTheme.colors.primary
            }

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
                        onAudioPlayClick()
                    }
            )

            Box(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .weight(1f)
            ) {
                WaveForm(
                    message.isFromMe,
                    audioDuration,
                    message.playedDuration,
                    if (isSelfAudio) audioPath else message.mediaList[0].filePath,
                    Modifier
                        .background(Color.Transparent)
                        .height(40.dp)
                )
            }
            // Remaining time in seconds: each millisecond value is truncated to whole seconds
            // before subtracting, so 65000 and 20500 give 65 - 20 = 45, shown as "00:45".
            StyledText(
                Modifier.padding(end = 5.dp),
                DateUtils.formatElapsedTime(
                    (audioDuration / 1000 - message.playedDuration / 1000)
                ),
                MaterialTheme.typography.labelSmall,
                textColor
            )
        }
    }
}
