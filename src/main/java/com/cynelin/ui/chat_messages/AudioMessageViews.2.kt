package com.cynelin.ui.chat_messages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider

import com.cynelin.R
import com.cynelin.core.data.model.TransferMode

import theme.LocalAppColors
import components.AppDivider
import components.AppText
import theme.ChatTheme
import ui.MessageUI
import util.containsLink

import java.io.File

import timber.log.Timber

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
    // The click handler casts this context to Activity, so the view must be hosted directly in an
    // Activity context.
    val context = LocalContext.current
    val currentUser = message.currentUser
    // Own messages use the accent color, or white when sent via iMessage
    val contentColor = if (currentUser && showAccentColor) {
        LocalAppColors.current.accentTextColor
    } else if (currentUser && message.messageTransferMode == TransferMode.IMESSAGE) {
        colorResource(R.color.colorWhite)
    } else {
        LocalAppColors.current.textColor
    }

    Row(
        modifier = Modifier.background(MaterialTheme.colorScheme.x()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .background(backgroundColor)
                .padding(horizontal = 16.dp, vertical = 10.dp)
                .combinedClickable(
                    onLongClick = {
                        messageId.value = message.messageId
                        showBottomDialog.value = true
                    },
                    onClick = {
                        Timber.a("Clicked on pdf to preview pdf")
                        val fileMediaPath = if (useFilePath) {
                            // With useFilePath set, the caller's path takes precedence over the
                            // message's own media, so the preview opens the same file whose name
                            // is shown below.
                            filePath
                        } else {
                            // Assumes mediaData holds at least one entry whenever useFilePath is
                            // false; an empty list throws on click.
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
                        Timber.a("fileMediaPath = $fileMediaPath")
                        Timber.a("filePdf: $file")
                        Timber.a("uriPdfPath: $uri")
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.setDataAndType(uri, "application/pdf")
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        val list = activity.packageManager.queryIntentActivities(
                            intent, PackageManager.GET_RESOLVED_FILTER
                        )
                        for (info in list) {
                            // The query result is only logged; the launch below goes ahead
                            // whatever it returns.
                            Timber.a("Available application is: $info, package name: ${info.activityInfo.packageName}")
                        }
                        activity.startActivity(intent)
                    }
                )
        ) {
            // Caps the card content at 235dp wide and 100dp tall, so long file names wrap or clip
            // instead of widening the bubble.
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
                // The name comes from the same source the click handler opens, so the label and
                // the launched file stay consistent.
                val fileName = if (useFilePath) {
                    // Keeps the last path segment, e.g. "/data/files/report.pdf" gives
                    // "report.pdf"; a path with no slash is returned whole, and a trailing slash
                    // yields an empty name.
                    filePath.split("/").last()
                } else if (currentUser) {
                    message.mediaData[0].filePath.split("/").last()
                } else {
                    message.mediaData[0].filePath.split("/").last()
                }
                // An empty query shows the plain name on up to two lines; any other query switches
                // to the highlighted rendering of the same name.
                if (searchQuery.value == "") {
                    // Both branches carry the same "pdfFile_<name>" content description, so the
                    // element is found by the same label whether or not a search is active.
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
                    SearchHighlightedText(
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
                        1
                    )
                }
            }
        }
    }

    val text = message.text
    // With empty text, neither the divider nor any caption is drawn, leaving only the file card.
    if (text.isNotEmpty()) {
        AppDivider(Modifier.height(1.dp).fillMaxWidth(), contentColor)
        // Link text gets its own view so a tap can hand the URL to the web view dialog callback;
        // everything else goes through the regular message text.
        if (containsLink(text)) {
            LinkMessageText(
                showAccentColor,
                selectedTheme,
                message,
                searchQuery,
                backgroundColor,
                showBottomDialog,
                messageId,
                { linkUrl -> onOpenLinkInWebViewDialog(linkUrl) }
            )
        } else {
            MessageTextContent(
                showAccentColor,
                backgroundColor,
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
