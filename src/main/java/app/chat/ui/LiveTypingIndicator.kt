/*
 * Draws a 45.dp-high typing bubble: a rounded pill holding three dot icons, with two small rounded
 * boxes at its lower start corner forming a tail. The outer Box stacks the pill and both tail
 * boxes. The tail boxes are aligned BottomStart so they overlap the pill's lower start edge and
 * read as part of one shape.
 */
package app.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.LocalColorScheme
import com.cynelin.R

@Composable
fun LiveTypingIndicator(
    modifier: Modifier,
    liveTypingUsersEmailsPhones: List<String>
) {

    // Both stops use the same colour, so the brush paints one flat fill. The pill and both tail
    // pieces share it so they blend together.
    val gradientBrush = Brush.linearGradient(
        colors = listOf(
            LocalColorScheme.current.typingBubble,
            LocalColorScheme.current.typingBubble
        )
    )

    // The 10.dp bottom inset leaves 35.dp of height, and the Row's own 5.dp bottom padding then
    // leaves a 45 - 10 - 5 = 30.dp pill.
    Box(
        modifier = modifier
            .fillMaxWidth(1f)
            .height(45.dp)
            .background(Color.Transparent)
            .padding(start = 7.dp, bottom = 10.dp)
    ) {
        // Padding before clip keeps the 8.dp and 5.dp gaps outside the rounded shape. The 20.dp
        // corner radius is more than half of the 30.dp height, so both ends become full
        // semicircles.
        Row(
            modifier = Modifier
                .padding(start = 8.dp, bottom = 5.dp)
                .fillMaxHeight()
                .clip(RoundedCornerShape(20.dp))
                .background(gradientBrush)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_live_typing_dot),
                contentDescription = stringResource(R.string.live_typing_dot)
            )
            // The 5.dp spacers set the gap between neighbouring dots.
            Spacer(modifier = Modifier.width(5.dp))
            Image(
                painter = painterResource(R.drawable.ic_live_typing_dot),
                contentDescription = stringResource(R.string.live_typing_dot)
            )
            Spacer(modifier = Modifier.width(5.dp))
            Image(
                painter = painterResource(R.drawable.ic_live_typing_dot),
                contentDescription = stringResource(R.string.live_typing_dot)
            )
        }
        // Bubble tail: two small circles at the bottom start of the bubble
        Box(
            modifier = Modifier
                .padding(start = 6.dp, bottom = 5.dp)
                .size(13.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(gradientBrush)
                .align(Alignment.BottomStart)
        )
        // The 6.dp piece sits flush at the bottom start, just left of the 13.dp piece, which
        // begins 6.dp in and 5.dp up. Together they step down from the pill like a trailing tail.
        Box(
            modifier = Modifier
                .padding(start = 0.dp)
                .size(6.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(gradientBrush)
                .align(Alignment.BottomStart)
        )
    }
}
