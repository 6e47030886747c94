package com.cynelin.ui.chat_messages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import changetheme.ThemeMode
import com.cynelin.R
import java.util.regex.Matcher
import java.util.regex.Pattern
import theme.DarkCircleColor
import theme.LightCircleColor
import theme.LocalAppColors
import ui.MessageUI
import components.AppText

// Composables that draw an overflow count badge, message text with
// highlighted filter matches and links, and a themed icon container.
object AudioMessageViews {

    val linkPattern: Pattern = Pattern.compile("(https?://|www\\.|ftp\\.)[-A-Z0-9+&@#/%?=~_|!:,.;]*[-A-Z0-9+&@#/%=~_|]", Pattern.CASE_INSENSITIVE)

    @Composable
    fun renderOverflowCountBadge(count: Int, x: Float, y: Float) {
        Box(
            modifier = Modifier
                .width(x.dp)
                .height(y.dp)
                .background(colorResource(R.color.colorBlack40Percent)),
            contentAlignment = Alignment.Center,
        ) {
            // Shows the count minus four, so a count of 7 reads "+ 3".
            AppText(text = "+ " + (count - 4).toString(), color = colorResource(R.color.colorWhite), fontSize = 48.sp)
        }
    }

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
            // Own messages are checked first, so the theme only affects other people's messages.
            model.currentUser && isTablet -> LocalAppColors.current.primary
            model.currentUser && !isTablet -> colorResource(R.color.colorBlack)
            theme == ThemeMode.DARK -> LocalAppColors.current.onSurface
            else -> colorResource(R.color.colorWhite)
        }
        // The background depends only on the sender, not on the theme or the device type.
        val filterHighlightBgColor = when {
            model.currentUser -> colorResource(R.color.colorWhite)
            else -> colorResource(R.color.colorPrimary)
        }
        val uriHandler = LocalUriHandler.current
        // Whatever is stored here is replaced on every composition before ClickableText reads it,
        // so this initial link-colored string is only a placeholder. The click handler reads the
        // same state, so it sees the latest annotations.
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
        while (nextStart != -1) {
            nextStart = text.indexOf(messageFilterText, nextStart, ignoreCase = true)
            if (nextStart != -1) {
                matchStarts.add(nextStart)
                // Advancing by one instead of by the filter length also finds overlapping matches:
                // "aa" in "aaa" gives starts 0 and 1. With an empty filter every offset from 0 to
                // text.length is recorded, and the loop still ends once the search start passes
                // the end.
                nextStart++
            }
        }

        annotatedText.value = buildAnnotatedString {
            append(text)

            // Highlight User Messages.
            for (start in matchStarts) {
                addStyle(
                    SpanStyle(color = filterHighlightColor, background = filterHighlightBgColor),
                    start,
                    start + messageFilterText.length
                )
            }

            // Url matcher.
            val editedText = text.trim()
            val urlMatcher: Matcher = linkPattern.matcher(editedText)
            val links = ArrayList<LinkMatch>()
            while (urlMatcher.find()) {
                // Group 1 is the scheme or prefix, which always begins the match, so this equals
                // the match start.
                val start: Int = urlMatcher.start(1)
                val end: Int = urlMatcher.end()
                var url: String = editedText.substring(start, end)
                if (!url.startsWith("http://") && !url.startsWith("https://")) url = "https://$url"
                links.add(LinkMatch(url, start, end))
            }
            for (link in links) {
                addStyle(SpanStyle(textDecoration = TextDecoration.Underline), link.start, link.end)
                addStringAnnotation(tag = "URL", annotation = link.url, start = link.start, end = link.end)
            }
        }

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

        // iconScale shifts the whole icon right by that many dp. With the default of 0 there is no
        // shift.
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
                // Leaves a 1dp ring of the 34dp circle's color around the inner circle.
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

}
