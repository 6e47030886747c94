package components

import android.util.Patterns
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import theme.LocalAppColors

/**
 * The app's one text: every text name the screens use (StyledText, CustomText, TitleText, BodyText,
 * ...) is this function imported under that name. Unset values come from [style].
 */
@Composable
fun AppText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    fontWeight: FontWeight? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
) {
    Text(
        text, modifier, color, fontSize, fontWeight = fontWeight, letterSpacing = letterSpacing, textAlign = textAlign,
        lineHeight = lineHeight, overflow = TextOverflow.Ellipsis, maxLines = maxLines, style = style
    )
}

/** [AppText] for callers that name it through this holder. */
object TextComponents {
    @Composable
    fun StyledText(
        modifier: Modifier = Modifier,
        text: String,
        style: TextStyle = LocalTextStyle.current,
        color: Color = Color.Unspecified,
        lineHeight: TextUnit = TextUnit.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        textAlign: TextAlign? = null,
    ) = AppText(modifier, text, style, color, lineHeight, fontSize, textAlign)
}

/** A screen title; [textLineCenter] is the [TextAlign] value (3 centres it). */
@Composable
fun showTitle(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    textSizeSP: TextUnit,
    textLineHeightSize: TextUnit,
    textLineCenter: Int,
    fontFamilyName: FontWeight,
) = AppText(modifier, text, color = color, lineHeight = textLineHeightSize, fontSize = textSizeSP,
    textAlign = TextAlign.values()[textLineCenter - 1], fontWeight = fontFamilyName)

/** A block of description text; [center] is the [TextAlign] value (5 is start). */
@Composable
fun showDescription(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    textSizeSP: TextUnit,
    textLineHeightSize: TextUnit,
    center: Int,
) = AppText(modifier, text, color = color, lineHeight = textLineHeightSize, fontSize = textSizeSP,
    textAlign = TextAlign.values()[center - 1])

/** One line of a bulleted list. */
@Composable
fun BulletItem(text: String) {
    val color = LocalAppColors.current.textPrimary
    Row(Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) {
        AppText(Modifier.padding(end = 8.dp), "\u2022", color = color)
        AppText(text = text, color = color)
    }
}

/**
 * A message's text with its web addresses as links. A long press marks [id] as the message the
 * bottom dialog acts on and opens that dialog. SpannedMessageText is this function.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HyperLinkText(
    modifier: Modifier = Modifier,
    text: CharSequence,
    color: Color,
    id: String,
    messageId: MutableState<String>,
    showBottomDialog: MutableState<Boolean>,
) {
    val linkStyle = TextLinkStyles(SpanStyle(color = color, textDecoration = TextDecoration.Underline))
    val annotated = buildAnnotatedString {
        append(text.toString())
        val matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            val url = matcher.group().let { if (it.contains("://")) it else "https://$it" }
            addLink(LinkAnnotation.Url(url, linkStyle), matcher.start(), matcher.end())
        }
    }
    Text(
        annotated,
        modifier.combinedClickable(onClick = {}, onLongClick = {
            messageId.value = id
            showBottomDialog.value = true
        }),
        color = color
    )
}
