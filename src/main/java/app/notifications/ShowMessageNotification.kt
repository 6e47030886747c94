/*
 * Builds one chat notification from the given messages and posts it through the supplied
 * NotificationManager. A silent call sets only the basic fields and the content intent, and gets
 * no actions. A compact call also skips the custom layouts, but later receives a helper-built
 * MessagingStyle and the reply action. The full path fills two RemoteViews layouts (collapsed and
 * expanded) with an avatar, a provider icon, a text summary, an optional image preview and an
 * optional reaction row. On Android 13 and later, a full notification without a reaction uses
 * MessagingStyle for the expanded view instead of the custom layout.
 */
package app.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.app.TaskStackBuilder
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap

import util.isValidEmail
import util.isValidPhoneNumber
import com.cynelin.NotificationActivity
import com.cynelin.R
import app.notifications.NotificationHelper.circleCrop
import app.notifications.NotificationHelper.createMessagingStyle
import app.notifications.NotificationHelper.drawableToBitmap
import app.notifications.NotificationHelper.loadContactPhoto
import com.cynelin.core.data.model.toUiFriendlyText
import com.cynelin.notifications.ReplyFromNotificationBroadcastReceiver
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageWithData
import com.cynelin.peristance.room.entity.ReactionType
import com.cynelin.peristance.room.entity.getDrawable
import com.cynelin.peristance.room.entity.User

import java.io.File
import java.io.IOException

import timber.log.Timber

fun showMessageNotification(silent: Boolean, channelId: String, context: Context, title: String, contentText: String, messages: List<MessageWithData>, user: User?, chat: Chat?, compact: Boolean, reaction: String?, reactionLabels: Pair<String, String>?, contentIntent: PendingIntent, chatId: String, participants: List<User?>, notificationManager: NotificationManager) {
    // All three branches below end by setting contentIntent, so tapping the notification works
    // whether it is silent, compact or full.
    val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId).also {
        it.setAutoCancel(true)
        it.setSmallIcon(R.drawable.notification_icon)
        it.setContentTitle(title)
        it.setContentText(contentText)
        it.setPriority(NotificationCompat.PRIORITY_HIGH)
        // When silent, nothing in this block or in the action block further down runs beyond the
        // basic fields.
        if (!silent) {
            if (!compact) {
                // The loop overwrites fileBitmap for each attachment of the first message, so the
                // last PNG or JPEG attachment wins. The extension is the text after the last dot,
                // compared case-insensitively: "a/b.JPG" gives "jpg". A path with no dot yields
                // the whole path and is skipped.
                var fileBitmap: Bitmap? = null
                val latestMessage = messages.firstOrNull()
                if (latestMessage != null) {
                    for (media in latestMessage.mediaData) {
                        try {
                            val filePath = media.filePath
                            val path = filePath.split(".").last()
                            val str = path.lowercase()
                            if (str == "png" || str == "jpg" || str == "jpeg") {
                                fileBitmap = BitmapFactory.decodeFile(media.filePath)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                Timber.d("Notification.. New bitmap is : $fileBitmap ")
                // This local contentText shadows the parameter, which has already been passed to
                // setContentText. From here on, the name refers only to the summary built below.
                var contentTextCompact = ""
                var contentText = ""
                // Takes at most ten messages and reverses them. For example, fifteen messages
                // m0..m14 become [m9, ..., m0], so messages[0] is processed last.
                val recentMessages = messages.take(10).reversed()
                recentMessages.forEachIndexed { index, message ->
                    if (message?.message?.text?.isNotEmpty() == true) {
                        contentText += message.message.text + " "
                        // Text is copied into contentTextCompact only for the final entry, which
                        // is messages[0]. Media labels below overwrite contentTextCompact for
                        // every message that has attachments. The result is the label of the last
                        // attachment processed if that message has media, otherwise that message's
                        // text, otherwise the last label from an earlier message.
                        if (index == recentMessages.lastIndex) {
                            contentTextCompact = message.message.text + "\n"
                        }
                    }
                    if (message?.mediaData != null && message.mediaData.isNotEmpty()) {
                        if (message.message.text.length > 0) {
                            contentText += "\n"
                        }
                        message.mediaData.forEach { md ->
                            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(md.filePath)).toString()).lowercase()
                            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                            Timber.d("File mimeType is: $mimeType .. fileExtension is: $fileExtension")
                            when {
                                mimeType?.startsWith("video") == true -> {
                                    contentText += "Video message, "
                                    Timber.d("File video is: $mimeType .. video is: $fileExtension")
                                    contentTextCompact = "Video message" + "\n"
                                }
                                // The non-GIF image case is tested before the GIF case, so
                                // "image/gif" reaches only the next branch.
                                mimeType?.startsWith("image") == true && mimeType != "image/gif" -> {
                                    contentText += "Photo message, "
                                    Timber.d("File photo is: $mimeType .. photo is: $fileExtension")
                                    contentTextCompact = "Photo message" + "\n"
                                }
                                mimeType?.startsWith("image") == true && mimeType == "image/gif" -> {
                                    contentText += "Gif message, "
                                    Timber.d("File gif is: $mimeType .. gif is: $fileExtension")
                                    contentTextCompact = "Gif message" + "\n"
                                }
                                mimeType?.startsWith("audio") == true -> {
                                    contentText += "Audio message, "
                                    Timber.d("File audio is: $mimeType .. audio is: $fileExtension")
                                    contentTextCompact = "Audio message" + "\n"
                                }
                                mimeType?.startsWith("application/pdf") == true -> {
                                    contentText += "Pdf message, "
                                    Timber.d("File pdf is: $mimeType .. pdf is: $fileExtension")
                                    contentTextCompact = "Pdf message" + "\n"
                                }
                                else -> {
                                    contentText += "Media message, "
                                    contentTextCompact = "Media message" + "\n"
                                }
                            }
                        }
                    }
                    // Every message adds a newline, and media labels end in ", ". The summary
                    // therefore needs the trimming done below.
                    contentText += "\n"
                }
                // trim removes the trailing newlines and space, and one trailing comma is then
                // dropped. Example: "hi \nPhoto message, \n" becomes "hi \nPhoto message," and
                // then "hi \nPhoto message". Commas between labels of the same message stay.
                val contentTextIntl = contentText.trim()
                var summaryText = contentTextIntl
                if (summaryText.endsWith(",")) {
                    summaryText = summaryText.substring(0, summaryText.length - 1)
                }

                val collapsedView = RemoteViews(context.packageName, R.layout.notification_collapsed)
                val expandedView = RemoteViews(context.packageName, R.layout.notification_expanded)
                // When the chat's own flag is set, its logo takes precedence over the provider
                // mapping. A null chat or an unmapped provider falls back to the same icon as
                // SMS/MMS.
                val messageTypeIcon = when {
                    (chat != null) && chat.isCynelinChat -> {
                        R.drawable.cynelin_logo_m3
                    }
                    else -> {
                        when (chat?.messageProvider) {
                            MessageProvider.SMS_MMS -> {
                                R.drawable.android_logo_m3
                            }
                            MessageProvider.APPLE -> {
                                R.drawable.apple_logo_m3
                            }
                            MessageProvider.WHATSAPP -> {
                                R.drawable.whatsapp_logo_m3
                            }
                            MessageProvider.GOOGLE_MESSAGES -> {
                                R.drawable.google_messages
                            }
                            MessageProvider.FACEBOOK_MESSENGER -> {
                                R.drawable.messenger_logo_m3
                            }
                            else -> {
                                R.drawable.android_logo_m3
                            }
                        }
                    }
                }
                // For group chats, the chat image is decoded only when its extension is png, jpg
                // or jpeg; other extensions give null. An empty path uses the default group
                // drawable. For other chats, a non-empty user avatar only gates the lookup, and
                // the photo itself is loaded by deviceContactId. Otherwise the default account
                // drawable is used.
                val avatar: Bitmap? = if (chat?.chatType == ChatType.GROUP) {
                    if (chat.chatImageFilePath.length > 0) {
                        try {
                            val path = chat.chatImageFilePath.split(".").last()
                            val str = path.lowercase()
                            if (str == "png" || str == "jpg" || str == "jpeg") {
                                BitmapFactory.decodeFile(chat.chatImageFilePath)
                            } else null
                        } catch (e: IOException) {
                            e.printStackTrace()
                            null
                        }
                    } else {
                        drawableToBitmap(context, R.drawable.ic_group_icon_auto)
                    }
                } else {
                    if (user?.avatar != null && user.avatar.length > 0) {
                        loadContactPhoto(context, user.deviceContactId) ?: null
                    } else {
                        drawableToBitmap(context, R.drawable.ic_account)
                    }
                }
                // circleCrop runs once per view. A null avatar passes null to both views.
                collapsedView.setImageViewBitmap(R.id.avatarImage, avatar?.let { circleCrop(it) })
                expandedView.setImageViewBitmap(R.id.avatarImage, avatar?.let { circleCrop(it) })
                collapsedView.setImageViewResource(R.id.messageType, messageTypeIcon)
                expandedView.setImageViewResource(R.id.messageType, messageTypeIcon)
                val sdkInt = Build.VERSION.SDK_INT
                // On Android 13 and later, the collapsed layout hides its avatar area.
                if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                    collapsedView.setViewVisibility(R.id.avatarLayout, View.GONE)
                }
                // The reaction string must contain a ':', because the code is the second
                // ':'-separated part: "a:b:c" gives "b".
                val reactionCode = if (reaction != null) {
                    reaction.split(":").get(1)
                } else null
                Timber.d("reactionCode   is: $reactionCode")
                // An unrecognised code, or a type without a drawable, leaves correctImage null, so
                // the reaction image view gets no bitmap.
                val correctImage: Bitmap? = reactionCode?.let { code ->
                    val type = ReactionType.from(code)
                    val drawableRes = if (type != null) ReactionType.getDrawable(type) else null
                    drawableRes?.let {
                        (ResourcesCompat.getDrawable(context.resources, it, null) as VectorDrawable?)?.toBitmap()
                    }
                }
                Timber.d("correctImage   is: $correctImage")

                var finalBitmap: Bitmap? = null
                val sourceBitmap = fileBitmap
                // The preview is built only when exactly one message was passed and a bitmap was
                // decoded. With several messages, the expanded view shows no image.
                if (messages.size == 1 && sourceBitmap != null) {

                    // A new ARGB_8888 bitmap of the same size is cleared to transparent. An
                    // anti-aliased rectangle with 8px corner radii is drawn on it, and SRC_IN then
                    // keeps source pixels only where that rectangle was painted, which rounds the
                    // corners.
                    val output = Bitmap.createBitmap(sourceBitmap.width, sourceBitmap.height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(output)
                    val paint = Paint()
                    val rect = Rect(0, 0, sourceBitmap.width, sourceBitmap.height)
                    val rectF = RectF(rect)
                    val roundPx = 8F
                    paint.isAntiAlias = true
                    canvas.drawARGB(0, 0, 0, 0)
                    paint.color = -0xbdbdbe
                    canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    canvas.drawBitmap(sourceBitmap, rect, rect, paint);
                    finalBitmap = output

                    // Only the expanded layout receives the preview image.
                    expandedView.setImageViewBitmap(R.id.notificationImage, finalBitmap)

                }
                Timber.d("Collapsed text content is: ${contentTextCompact.trim()}")
                Timber.d("Reaction Data is: $reaction")
                collapsedView.setTextViewText(R.id.collapsedNotificationTitle, title)
                // In the reaction row, " to: " appears only when the first label is exactly
                // "Reacted"; any other value, including a null pair, shows " from: ". Both labels
                // are trimmed, and a missing pair yields empty strings.
                if (reaction != null) {
                    collapsedView.setViewVisibility(R.id.tvReacted, View.VISIBLE)
                    collapsedView.setViewVisibility(R.id.reactionImage, View.VISIBLE)
                    collapsedView.setViewVisibility(R.id.tvReactedTo, View.VISIBLE)
                    collapsedView.setViewVisibility(R.id.collapsedNotificationText, View.VISIBLE)
                    collapsedView.setTextViewText(R.id.tvReactedTo, if (reactionLabels?.first == "Reacted") " to: " else " from: ")
                    collapsedView.setTextViewText(R.id.tvReacted, reactionLabels?.first?.trim() ?: "")
                    collapsedView.setTextViewText(R.id.collapsedNotificationText, reactionLabels?.second?.trim() ?: "")
                    collapsedView.setImageViewBitmap(R.id.reactionImage, correctImage)
                } else {
                    collapsedView.setViewVisibility(R.id.tvReacted, View.GONE)
                    collapsedView.setViewVisibility(R.id.reactionImage, View.GONE)
                    collapsedView.setViewVisibility(R.id.tvReactedTo, View.GONE)
                    collapsedView.setViewVisibility(R.id.collapsedNotificationText, View.VISIBLE)
                    collapsedView.setTextViewText(R.id.collapsedNotificationText, contentTextCompact.trim())
                }
                // The expanded layout mirrors the collapsed logic. Without a reaction, it shows
                // the full trimmed summary instead of the one-line compact text.
                expandedView.setTextViewText(R.id.expandedNotificationTitle, title)
                if (reaction != null) {
                    expandedView.setViewVisibility(R.id.tvReacted, View.VISIBLE)
                    expandedView.setViewVisibility(R.id.reactionImage, View.VISIBLE)
                    expandedView.setViewVisibility(R.id.tvReactedTo, View.VISIBLE)
                    expandedView.setViewVisibility(R.id.collapsedNotificationText, View.VISIBLE)
                    expandedView.setTextViewText(R.id.tvReactedTo, if (reactionLabels?.first == "Reacted") " to: " else " from: ")
                    expandedView.setTextViewText(R.id.tvReacted, reactionLabels?.first?.trim() ?: "")
                    expandedView.setTextViewText(R.id.expandedNotificationText, reactionLabels?.second?.trim() ?: "")
                    expandedView.setImageViewBitmap(R.id.reactionImage, correctImage)
                } else {
                    expandedView.setViewVisibility(R.id.tvReacted, View.GONE)
                    expandedView.setViewVisibility(R.id.reactionImage, View.GONE)
                    expandedView.setViewVisibility(R.id.tvReactedTo, View.GONE)
                    expandedView.setViewVisibility(R.id.collapsedNotificationText, View.VISIBLE)
                    expandedView.setTextViewText(R.id.expandedNotificationText, summaryText.trim())
                }
                // The collapsed custom view is always set on this path. The expanded presentation
                // depends on the reaction and the SDK level below.
                it.setCustomContentView(collapsedView)
                // Without a reaction, the custom big view with DecoratedCustomViewStyle is used
                // before Android 13, and MessagingStyle from Android 13 on. Reactions always use
                // the custom big view.
                when {
                    reaction == null -> {
                        if (sdkInt < Build.VERSION_CODES.TIRAMISU) {
                            it.setCustomBigContentView(expandedView)
                            it.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                        }
                        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                            val meBuilder = Person.Builder()
                            // The name falls back to phoneOrEmail when user.name is empty, and to
                            // "user" when there is no user. The key is built with a string
                            // template, so a null user gives the key "null null".
                            meBuilder.setName(user?.name?.ifEmpty { user.phoneOrEmail } ?: "user")
                            meBuilder.setKey("${user?.phoneOrEmail} ${user?.messageTransferMode}")
                            val messagingStyle = NotificationCompat.MessagingStyle(meBuilder.build())
                            // recentMessages is reused here, so MessagingStyle receives the same
                            // at most ten messages in the reversed order used for the text
                            // summary.
                            recentMessages.forEach { messageWithData ->
                                val message = messageWithData?.message
                                val timeStamp = messageWithData?.message?.timestamp ?: 0L
                                // Both parts are joined with " - "; a null transfer mode or sender
                                // name is rendered as "null".
                                val senderName = message?.messageTransferMode?.toUiFriendlyText()+" - "+messageWithData?.message?.senderName
                                // Only the first sender id is used as the person key. A message
                                // with an empty senderIds list makes get(0) throw.
                                val senderId = messageWithData?.message?.senderIds?.get(0)
                                val personBuilder = Person.Builder()
                                personBuilder.setName(senderName)
                                personBuilder.setKey(senderId)
                                // The contact photo is used only when the user has an avatar and
                                // the chat has exactly one user id. More than one user id gives
                                // the group icon. Any other case, including a null chat, gives no
                                // icon.
                                personBuilder.setIcon(when {
                                    user?.avatar != null && user.avatar != "" && (chat?.userIds?.size ?: 0) == 1 -> {
                                        loadContactPhoto(context, user.deviceContactId)?.let { IconCompat.createWithBitmap(circleCrop(it)!!) }
                                    }
                                    (chat?.userIds?.size ?: 0) > 1 -> {
                                        IconCompat.createWithResource(context.resources, context.packageName, R.drawable.ic_group_icon_auto)
                                    }
                                    else -> {
                                        null
                                    }
                                })
                                // For messages with attachments, the text is replaced by a label
                                // chosen from the mime type of the first attachment only.
                                // Text-only messages keep their original text.
                                var messageTextActual = messageWithData?.message?.text
                                if (messageWithData?.mediaData.isNullOrEmpty().not()) {
                                    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(messageWithData.mediaData[0].filePath)).toString()).lowercase()
                                    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                                    Timber.d("File mimeType is: $mimeType .. fileExtension is: $fileExtension")
                                    messageTextActual = when {
                                        mimeType?.startsWith("video") == true -> {
                                            "New video message"
                                        }
                                        mimeType?.startsWith("image") == true && mimeType != "image/gif" -> {
                                            "New photo message"
                                        }
                                        mimeType?.startsWith("image") == true && mimeType == "image/gif" -> {
                                            "New gif message"
                                        }
                                        mimeType?.startsWith("application/pdf") == true -> {
                                            "New pdf message"
                                        }
                                        mimeType?.startsWith("audio") == true -> {
                                            "New audio message"
                                        }
                                        else -> {
                                            "New multimedia message"
                                        }
                                    }
                                }
                                // A message with no timestamp is added with time 0.
                                messagingStyle.addMessage(
                                    messageTextActual,
                                    timeStamp,
                                    personBuilder.build()
                                );
                            }
                            it.setStyle(messagingStyle)
                        }
                    }
                    else -> {
                        it.setCustomBigContentView(expandedView)
                        it.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                    }
                }
                // This path, the compact path and the silent path all set the same contentIntent.
                it.setContentIntent(contentIntent)
            } else {
                it.setContentIntent(contentIntent)
            }
        } else {
            it.setContentIntent(contentIntent)
        }

    }

    // Actions are added only for non-silent notifications, and are skipped for non-compact
    // reaction notifications.
    if (!silent) {
        if (compact || reaction == null) {
            val replyIntent = Intent(context, ReplyFromNotificationBroadcastReceiver::class.java)
                .setAction("REPLY_TO_NOTIFICATION")
                .apply {
                    putExtra(
                        "chatId", chatId
                    )
                }
            // On Android 12 and later, FLAG_MUTABLE is needed so the system can add the typed
            // reply to the intent. FLAG_UPDATE_CURRENT replaces the extras of an existing matching
            // PendingIntent with this chatId.
            val replyPendingIntent = PendingIntent.getBroadcast(
                context, chatId.hashCode(),
                replyIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                else PendingIntent.FLAG_UPDATE_CURRENT
            )
            val replyLabel = "Reply"
            // The receiver has to read the reply text from the RemoteInput results under this same
            // key.
            val remoteInput = RemoteInput.Builder("key_text_reply").setLabel(replyLabel).build()
            val reply_action = NotificationCompat.Action.Builder(0, "Reply", replyPendingIntent).also {
                it.setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
                it.setShowsUserInterface(false)
                it.addRemoteInput(remoteInput)
            }.build()
            notificationBuilder.addAction(reply_action)

            val readIntent = Intent(context, ReplyFromNotificationBroadcastReceiver::class.java)
                .setAction("READ_TO_NOTIFICATION")
                .apply { putExtra("chatId", chatId) }

            // This uses the same request code as the reply intent, but the action string differs.
            // Intent matching compares actions, so the two stay separate PendingIntents.
            val readPendingIntent = PendingIntent.getBroadcast(
                context, chatId.hashCode(),
                readIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                else PendingIntent.FLAG_UPDATE_CURRENT
            )

            val read_action = NotificationCompat.Action.Builder(0, "Mark as read", readPendingIntent).also {
                it.setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ)
                it.setShowsUserInterface(false)
            }.build()
            // Full notifications show "Mark as read" as a button. Compact ones attach it as an
            // invisible action and set the helper-built MessagingStyle, which receives only the
            // non-null participants.
            if (!compact)
                notificationBuilder.addAction(read_action)
            else {
                notificationBuilder.addInvisibleAction(read_action)
                notificationBuilder.setStyle(createMessagingStyle(context, chat, messages, user, participants.filterNotNull()));
            }

            // A Call or Email action is offered only on full notifications whose user has a
            // phoneOrEmail that passes one of the validators. The label is "Call" when the phone
            // check passes and "Email" otherwise, but the semantic action is CALL in both cases.
            if (!compact && (isValidPhoneNumber(user?.phoneOrEmail) || isValidEmail(user?.phoneOrEmail))) {
                val intent = Intent(context, NotificationActivity::class.java)
                    .apply { putExtra("phoneOrEmail", user?.phoneOrEmail) }
                // The activity opens with its parent stack. It gets an immutable PendingIntent,
                // because nothing needs to fill in this intent.
                val pendingIntent = TaskStackBuilder.create(context)
                    .addNextIntentWithParentStack(intent)
                    .getPendingIntent(chatId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                notificationBuilder.addAction(
                    NotificationCompat.Action.Builder(
                        0,
                        if (isValidPhoneNumber(user?.phoneOrEmail)) "Call" else "Email",
                        pendingIntent
                    ).also { mBuilder ->
                        mBuilder.setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_CALL)
                        mBuilder.setShowsUserInterface(false)
                    }.build()
                )
            }
        }
    }
    // The notification id is the hash of chatId, plus a "Reaction" suffix for reactions. For
    // chatId "c1", messages post under "c1".hashCode() and reactions under
    // "c1Reaction".hashCode(). A reaction therefore does not replace the chat's message
    // notification, while a new message for the same chat does replace the previous one.
    val newReactionChatId = chatId + if (reaction != null) "Reaction" else ""
    val notificationId = newReactionChatId.hashCode()
    notificationManager.notify(notificationId, notificationBuilder.build())

}
