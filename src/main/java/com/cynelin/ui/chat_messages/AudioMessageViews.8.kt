package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import changetheme.ThemeMode
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.ReactionType
import timber.log.Timber
import ui.MessageUI
import java.util.regex.Pattern

const val LINKIFY = '@'

private fun linkPattern() : Pattern {
    //region Pattern fragments
    val Scheme = "[a-z][a-z0-9+\\-.]*"

    val Unreserved = "[\\w$\\-_.+!*'(),]"

    val UnreservedNoLinks = "[\\w\\-_.+!*'(),]"
    val PctEncoded = "%[0-9a-f]{2}"

    val SubDelims = "[&=+*]"

    val SubDelimsNoLinks = "[=+*]"

    // LINKIFY is the character '@', so segments built from this one may contain '@'. The NoLinks
    // variants also leave out '$' and '&'.
    val UserInfoSegment = "($Unreserved|$PctEncoded|$SubDelims|$LINKIFY)*"

    val UserInfoSegmentNoLinks = "($UnreservedNoLinks|$PctEncoded|$SubDelimsNoLinks)*"

    val UserInfo = "($UserInfoSegment@)?"

    val IPv4 =
        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])"

    val IPv6 = "[0-9a-f]{0,4}:[0-9a-f:]+"

    val HostName =
        "([$LINKIFY]([a-z0-9\\-_]+\\.?)+)|([a-z0-9\\-_]+\\.)+(?!exe|dmv|sys|asp)[a-z]{2,}"

    // In this branch, IP hosts match only when a '@' sits directly before and after them.
    val Host = "([$LINKIFY]($IPv4|($IPv6))[$LINKIFY]|($HostName))"

    val Port = "(:\\d{1,5})?"

    val Path = "(/$UserInfoSegment)*"

    val PathNoLinks = "/$UserInfoSegmentNoLinks"

    val Query = "(\\?($Unreserved|$PctEncoded|$SubDelims|$LINKIFY)*)?"

    val Fragment = "(#($Unreserved|$PctEncoded|$SubDelims|$LINKIFY)*)?"
    //endregion

    val WebURL =
        "$Scheme://${UserInfo}${Host}$Port${Path}${Query}${Fragment}(?=$|[^\\w\\-_.+!*'(),])"

    val EmailBody = "[a-z0-9][a-z0-9\\-_+.]*"
    // These are literal substring edits on the text already built from Host, HostName and
    // UserInfoSegmentNoLinks. Changing those fragments can make a replace find nothing and quietly
    // leave ShortURL as it was.
    val ShortURL = "$Host$Port(${PathNoLinks}?${Query}${Fragment})?"
        .replace("([$LINKIFY]", "(")
        .replace(".+)|([a-z0-9\\-_]+\\.)+(?!exe|dmv|sys|asp)[a-z]{2,}", "[a-z]{2,}")
        .replace(UserInfoSegmentNoLinks, "+")

    val MailURL = "mailto:($EmailBody@)?$Host$Port$Query$Fragment"

    val TelURL = "tel:[+.\\-\\d]+"

    val OtherURL = "(news:|urn:)[a-z][a-z0-9+\\-.]*"

    // COMMENTS makes the engine ignore unescaped whitespace in the pattern and read an unescaped
    // '#' outside a character class as the start of a comment, so keep that in mind when editing
    // any fragment.
    val linkPattern = Pattern.compile(
        "${WebURL}|(${MailURL}|${TelURL}|${OtherURL})(?=$|[^\\w\\-_.+!*'(),])|(?<=$|[^\\w\\-_.+!*'(),])${ShortURL}(?=$|[^\\w\\-_.+!*'(),])",
        Pattern.CASE_INSENSITIVE or Pattern.COMMENTS or Pattern.DOTALL
    )

    return linkPattern
}

/**
 * Compiled once, when the file's class is first loaded, and then shared by every caller.
 */
@JvmField
val linkPattern : Pattern = linkPattern()

/**
 * If a link is found anywhere in the text, every newline in the whole text is removed, not just
 * those near the link. Text with no link, including empty text, comes back unchanged.
 */
fun checkAndRemoveNewlinesIfNeeded(textToDisplay : String) : String {
val urlMatcher = linkPattern.matcher(textToDisplay)

    if(urlMatcher.find()) {
        return textToDisplay.replace("\n", "")
    } else {
        return textToDisplay
    }
}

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
            // marginEnd grows for every reaction, including skipped ones, so the offset always
            // equals index * 4. For example, the third reaction is drawn at offset 8.
            reactions.forEachIndexed { index, reaction ->
                if (message.messageTransferMode == TransferMode.IMESSAGE) {
                    // Codes that ReactionType does not recognise produce null and are not drawn.
                    val reactionType: ReactionType? = ReactionType.from(reaction.code)
                    reactionType?.let {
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
                        // A dark theme or an unlisted code falls back to the default drawable for
                        // the type.
                        val drawableId2: Int? = drawableId ?: ReactionType.getDrawable(reactionType)
                        Timber.d("reaction image.. reactionType is: $reactionType .. drawableId is: $drawableId2")
                        val drawableColorId = if(reactionType == ReactionType.HEART) com.cynelin.R.color.colorPink else com.cynelin.R.color.colorWhite
                        // Only the last reaction gets the primary container colour; the others sit
                        // on white.
                        drawableId2?.let { renderThemedContainer(theme, color = if(index == reactions.size - 1) colorResource(R.color.colorPrimary) else Color.White, drawableId = it, colorId = drawableColorId, offset = marginEnd.toFloat()) }
                    }
                }
                marginEnd += 4
            }
        }
    }
    // endregion
}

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
            "Forward Message is mediaDataId: $mediaDataId .. messageId is: ${message.messageId}"
        )
        goToForwardMessageScreen(
            mediaDataId
        )
    }
    Box(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .clickable(interactionSource = interactionSource, indication = null) {}
                .background(MaterialTheme.colorScheme.background)
                .padding(20.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The other user's bar shows the same four icons in reverse order. In both bars, only
            // download and forward respond to taps.
            if (message.currentUser) {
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
