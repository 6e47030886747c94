package com.cynelin.ui.chat_messages

import android.os.Build
import android.text.SpannableStringBuilder
import android.text.SpannedString
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.LocalTypography
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import components.AppText as LinkMessageText
import components.AppText as LinkSiteNameText
import components.HyperLinkText as SpannedMessageText
import java.util.regex.Pattern
import ui.MessageUI
import changetheme.ThemeMode
import theme.LocalAppColors
import timber.log.Timber

/**
 * Requires an http or https scheme and a host containing at least one dot. The path, if any, stops
 * at '?' or whitespace, and the query stops at '#' or whitespace, so a fragment is never part of
 * the match.
 */
val linkPattern: Pattern = Pattern.compile(
    "(http|https)://[^/\\s]+(\\.[^/\\s]+)+(/[^?\\s]*)?(\\?[^#\\s]*)?"
)

/**
 * combinedClickable, used for the long-press menu, is an experimental foundation API.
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
            // ImageDecoderDecoder relies on android.graphics.ImageDecoder, which exists only from
            // API 28, so older devices use GifDecoder instead.
            if (Build.VERSION.SDK_INT >= 28) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    // Highlighting takes priority over the white iMessage colour, and both apply only to the
    // current user's messages. Other messages use the theme text colour.
    val textColor =
        if (message.currentUser && highlighted) LocalAppColors.current.highlightedTextColor
        else if (message.currentUser && message.transferMode == TransferMode.IMESSAGE) colorResource(R.color.colorWhite)
        else LocalAppColors.current.textColor

    // message.text is copied into an immutable SpannedString for the spanned text view.
    val builder = SpannableStringBuilder()
    builder.append(message.text)
    val spannedText = SpannedString(builder)

    // Needed to convert the image's measured pixel height into dp.
    val density = LocalDensity.current

    val uriHandler = LocalUriHandler.current

    // Bubble content is laid out left-to-right regardless of the device's layout direction.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // The plain spanned-text view is used only when there is neither a preview image nor a
        // title. Either one switches to the link-card layout.
        if (message.linkImageUrl == "" && message.linkTitle == "") {
            val messageTextColor =
                if (message.currentUser && highlighted) LocalAppColors.current.highlightedTextColor
                else if (message.currentUser && message.transferMode == TransferMode.IMESSAGE) colorResource(R.color.colorWhite)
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

            // The message text itself is treated as the link target.
            var linkUrl = message.text
            if (!linkUrl.startsWith("http://") && !linkUrl.startsWith("https://")) {
                linkUrl = "https://$linkUrl"  // Ensure the URL starts with https://
            }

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
                                // If the in-app dialog callback throws, the link is handed to the
                                // platform URI handler instead.
                                onOpenLinkInWebViewDialog(linkUrl)
                            } catch (e: Exception) {
                                uriHandler.openUri(linkUrl)
                            }
                        }
                    )
            ) {
                Column {
                    // The image is only composed when a preview URL is present. Placeholder, error
                    // and fallback all show the same drawable.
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
                    val matches = formattingRegex.findAll(linkTitle)
                    val formattedTitle = buildAnnotatedString {
                        // Inline code gets a different background for the current user's messages
                        // than for others.
                        val codeBackground =
                            if (message.currentUser) MaterialTheme.colorScheme.v()
                            else MaterialTheme.colorScheme.x()
                        var lastIndex = 0
                        for (match in matches) {
                            // Appends the unstyled text between the previous match and this one.
                            // findAll yields matches in order without overlap, so this range is
                            // never negative.
                            append(linkTitle.substring(lastIndex until match.range.first))
                            val colors = MaterialTheme.colorScheme
                            // Dispatch on the first character of the match: '@' is a mention, the
                            // marker characters are bold, italic, strike-through and code, and 'h'
                            // is a link starting with http. Any other first character is appended
                            // unstyled.
                            val (styledText, annotation) = when (match.value.first()) {
                                '@' -> Pair(
                                    AnnotatedString(
                                        match.value,
                                        SpanStyle(
                                            color = if (message.currentUser) colors.e() else colors.t(),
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
                                        SpanStyle(color = if (message.currentUser) colors.e() else colors.t())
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
                                // Annotation offsets are taken from positions in linkTitle, not
                                // from the string being built, and the end passed is
                                // match.range.last.
                                addStringAnnotation(annotation.tag, annotation.item, annotation.start, annotation.end)
                            }
                            // range.last is inclusive, so the next gap starts one past it.
                            // Example: in "Hi *you* ok", "*you*" spans 3..7, so "Hi " and a bold
                            // "you" are appended, and lastIndex becomes 8.
                            lastIndex = match.range.last + 1
                        }
                        // The tail after the last match is appended only when something matched.
                        // Otherwise the whole title is appended once. In the example above, this
                        // adds " ok".
                        if (matches.any()) {
                            append(linkTitle.substring(lastIndex..linkTitle.lastIndex))
                        } else {
                            append(linkTitle)
                        }
                    }

                    // Logs the built title and site name at debug level.
                    Timber.d("Link message is: $formattedTitle")
                    Timber.d("Link site Name is: ${message.linkSiteName}")

                    // An empty linkTextState selects the simple link text view. Only the plain
                    // text of formattedTitle is passed on either branch, so the spans built above
                    // are not carried through.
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
                            bubbleColor,
                            16.sp,
                            24.sp,
                            R.font.inter_bold
                        )
                    }

                    // Display linkSiteName if present
                    if (message.linkSiteName != "") {
                        // Uses the same colour priority as the title text.
                        val siteNameColor =
                            if (message.currentUser && highlighted) LocalAppColors.current.highlightedTextColor
                            else if (message.currentUser && message.transferMode == TransferMode.IMESSAGE) colorResource(R.color.colorWhite)
                            else LocalAppColors.current.textColor

                        LinkSiteNameText(
                            Modifier.padding(start = 16.dp, end = 16.dp, bottom = 10.dp),
                            message.linkSiteName,
                            LocalTypography.current.i,
                            siteNameColor,
                            20.sp,
                            12.sp
                        )
                    }
                }

                // Link icon overlapping the bottom edge of the preview image
                if (message.linkImageUrl != "") {
                    // Starts at 0.dp, so the icon is not drawn until the image has been laid out
                    // and is taller than 18dp. Top padding of height − 18dp makes the 40dp icon
                    // straddle the image's bottom edge. A 200dp image puts it at 182..222dp.
                    // Because it comes after the Column in the Box, it draws on top.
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
