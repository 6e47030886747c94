package app.notifications

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.provider.ContactsContract
import android.webkit.MimeTypeMap
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import com.cynelin.R
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.data.model.toUiFriendlyText
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageWithData
import com.cynelin.peristance.room.entity.User
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlin.math.absoluteValue
import kotlin.math.min
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

@SuppressLint("MissingPermission")
object NotificationHelper {

    fun createFullSyncNotification(
        context: Context,
        max: Int, progress: Int,
        indeterminate: Boolean,
        title: String?
    ): NotificationCompat.Builder {
        val notification =
            NotificationCompat.Builder(
                context,
                "cynelin_full_sync_notification_channel_id"
            )
        notification.setSmallIcon(R.drawable.notification_icon)
        notification.setProgress(max, progress, indeterminate)

        title?.let {
            notification.setContentTitle(title)
        }

        return notification
    }

    fun createBackupNotification(context: Context, notificationTitle: String): NotificationCompat.Builder {
        val notification =
            NotificationCompat.Builder(context, "cynelin_backup")
        notification.setSmallIcon(R.drawable.notification_icon)
        notification.setContentTitle(notificationTitle)
        notification.setProgress(0, 0, true)
        notification.setPriority(NotificationCompat.PRIORITY_DEFAULT)

        // Remove sound
        notification.setSound(null)

        return notification
    }

    // make a notification that looks like chat bubbles
    fun createMessagingStyle(
        context: Context,
        chat: Chat?,
        messages: List<MessageWithData>?,
        senderUser: User?,
        chatParticipants: List<User>
    ): NotificationCompat.MessagingStyle {

        val personBuilder: Person.Builder = Person.Builder()
        // An empty name falls back to phoneOrEmail. A null user, a null name, or an empty name
        // with no phoneOrEmail all end up as "user".
        val sender = senderUser?.name?.ifEmpty { senderUser?.phoneOrEmail } ?: "user"

        personBuilder.setName(sender)
        // If senderUser is null, both parts are interpolated as the text "null".
        personBuilder.setKey("${senderUser?.phoneOrEmail} ${senderUser?.messageTransferMode}")

        // set icon
        if (senderUser?.avatar != null && senderUser.avatar != "") {
            // load icon and set it as an icon...
            val profilePictureBitmap =
                loadContactPhoto(
                    context,
                    senderUser.deviceContactId
                )

            // set avatar icon
            if (profilePictureBitmap != null) {
                // A person icon is set only when a photo was decoded. Otherwise the person has no
                // icon.
                personBuilder.setIcon(IconCompat.createWithBitmap(profilePictureBitmap))
            }
        }
        // else just set app's icon...
        else {
            // set avatar icon
            val icon =
                Icon.createWithResource(
                    context,
                    R.drawable.ic_cynelin_round
                )
            // convert the platform icon by its type: resource, uri, adaptable uri or any other
            personBuilder.setIcon(IconCompat.createFromIcon(context, icon))
        }

        // build new style
        val style: NotificationCompat.MessagingStyle =
            NotificationCompat.MessagingStyle(personBuilder.build())

        // Set the title of the conversation
        if ((chat?.userIds?.size ?: 0) > 1) {
            // This branch needs more than one user id, so chat is non-null here. Only an exactly
            // empty name builds a title from participants; a non-empty name is used as is.
            if (chat?.chatName == "") {
                var groupTitle = ""
                for (cu in chatParticipants) {
                    // Each entry ends with ", ", and the last separator is trimmed below. For
                    // example, participants "Ann" and "Bob" give "Ann, Bob". A participant with an
                    // empty name is listed by phoneOrEmail.
                    groupTitle += if (cu.name != "") {
                        "${cu.name}, "
                    } else {
                        "${cu.phoneOrEmail}, "
                    }
                }

                style.setConversationTitle(groupTitle.removeSuffix(", "))
            } else {
                style.setConversationTitle(chat?.chatName)
            }
        } else {
            // For one-to-one chats, only a null name falls back to phoneOrEmail. An empty name is
            // kept.
            style.setConversationTitle(senderUser?.name ?: senderUser?.phoneOrEmail)
        }

        // set whether this is a group conversation or not
        style.setGroupConversation((chat?.userIds?.size ?: 0) > 1)

        // Add messages to the style
        messages?.let {

            for (message in it.reversed()) {

                val personBuilder = Person.Builder()
                val sender = message.message.senderName

                personBuilder.setName(sender)
                // Each message must have at least one sender id, or this index throws.
                personBuilder.setKey(message.message.senderIds[0])

                // set avatar icon
                // if only one person in the group, put their avatar...
                if (senderUser?.avatar != null && senderUser.avatar != "" && (chat?.userIds?.size ?: 0) == 1) {
                    // load icon and set it as an icon...
                    val profilePictureBitmap =
                        loadContactPhoto(
                            context,
                            senderUser.deviceContactId
                        )

                    // set avatar icon
                    if (profilePictureBitmap != null) {
                        personBuilder.setIcon(IconCompat.createWithBitmap(profilePictureBitmap))
                    }
                }
                // For group chats we can add default chat icon
                else if ((chat?.userIds?.size ?: 0) > 1) {
                    // set one single avatar icon if group chat
                    personBuilder.setIcon(
                        IconCompat.createWithResource(
                            context,
                            R.drawable.ic_group_icon_auto
                        )
                    )
                }

                // add usual text, else add media description
                var messageText = message.message.text

                // get media data
                if (message.mediaData.isNotEmpty()) {
                    // Only the first media item decides the label. When no mime type is found,
                    // every branch below is false and the text becomes "Multimedia".
                    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(message.mediaData[0].filePath)).toString()).lowercase()
                    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)

                    Timber.d("File mimeType is: $mimeType .. fileExtension is: $fileExtension")

                    // Branches are tried in order, and the first match wins. GIFs are kept out of
                    // "Photo" by the explicit image/gif check.
                    messageText = when {
                        mimeType?.startsWith("video", false) == true -> {
                            "Video"
                        }
                        mimeType?.startsWith("image", false) == true && mimeType != "image/gif" -> {
                            "Photo"
                        }
                        mimeType?.startsWith("image", false) == true && mimeType == "image/gif" -> {
                            "Gif"
                        }
                        mimeType?.startsWith("application/pdf", false) == true -> {
                            "Pdf"
                        }
                        mimeType?.startsWith("audio", false) == true -> {
                            "Audio"
                        }
                        else -> {
                            "Multimedia"
                        }
                    }
                }

                // Create a message entry for each message
                val messageElement: NotificationCompat.MessagingStyle.Message =
                    NotificationCompat.MessagingStyle.Message(
                        messageText,
                        message.message.timestamp,
                        personBuilder.build()
                    )

                // Add the message to the style; it keeps only the last 25 messages, dropping the
                // oldest entry once a 26th is added.
                style.addMessage(messageElement)
            }
        }

        return style
    }

    /**
     * Convert a drawable resource to a Bitmap
     */
    fun drawableToBitmap(context: Context, drawableId: Int): Bitmap {
        // The !! throws if the resource cannot be loaded as a drawable.
        val drawable: Drawable = ContextCompat.getDrawable(context, drawableId)!!

        // The drawable needs a positive intrinsic size. Drawables without one report -1, and
        // createBitmap rejects that.
        val bitmap: Bitmap =
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)

        drawable.draw(canvas)

        return bitmap
    }

    fun circleCrop(bitmap: Bitmap): Bitmap {
        val diameter = min(bitmap.width, bitmap.height)
        val output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint =
            Paint().apply {
                isAntiAlias = true
            }

        val rect = Rect(0, 0, diameter, diameter)
        canvas.drawOval(RectF(rect), paint)

        // This must come after the oval is drawn. SRC_IN keeps bitmap pixels only where the oval
        // already painted, which makes the corners transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Offsets are zero or negative, which centres the bitmap on the square. Example: 200x100
        // gives diameter 100, x = -50, y = 0, so the middle 100x100 is kept.
        val x = (diameter - bitmap.width) / 2
        val y = (diameter - bitmap.height) / 2
        canvas.drawBitmap(bitmap, x.toFloat(), y.toFloat(), paint)

        return output
    }

    fun loadContactPhoto(
        context: Context,
        deviceContactId: String
    ): Bitmap? {
        // toLong() runs before the try, so a non-numeric deviceContactId throws
        // NumberFormatException to the caller instead of returning null.
        val contactUri =
            ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI,
                deviceContactId.toLong()
            )
        val contentResolver = context.contentResolver

        var photoInputStream: InputStream? = null
        var contactPhotoBitmap: Bitmap? = null
        try {
            photoInputStream =
                ContactsContract.Contacts.openContactPhotoInputStream(
                    contentResolver,
                    contactUri,
                    true
                )
            // If the contact has no photo the stream is null, and decodeStream then returns null.
            // Callers must handle a null bitmap.
            contactPhotoBitmap = BitmapFactory.decodeStream(photoInputStream)
        } catch (e: Exception) {
            // no photo could be loaded, whatever was decoded so far is returned
        } finally {
            try {
                photoInputStream?.close()
            } catch (e: IOException) {
                // failures while closing are ignored
            }
        }

        return contactPhotoBitmap
    }

    /**
     * this method shows a notification telling the user that a message in [chatId]
     * could not be sent.
     */
    fun showSendFailedNotification(
        messageTransferMode: TransferMode,
        chatId: String,
        chatName: String,
        context: Context
    ) {
        // In debug mode nothing is shown.
        if (!CynelinApp.isInForeground) {
            showMessageNotification(
                transferMode = messageTransferMode,
                chatId = chatId,
                textContent =
                context.getString(
                    R.string.failed_to_send_notification,
                    messageTransferMode.toUiFriendlyText()
                ),
                timestamp = System.currentTimeMillis(),
                context = context,
                silent = true,
                title = chatName,
                sender = ""
            )
        }
    }

    /**
     * this function shows you a notification of new messages received from the conversation in [chatId]
     * @param title - notification title, by default constructed from sender and group chatName
     */
    fun showMessageNotification(
        transferMode: TransferMode,
        user: User? = null,
        allUsers: List<User> = emptyList(),
        unreadMessages: List<MessageWithData> = emptyList(),
        chat: Chat? = null,
        chatId: String,
        sender: String,
        textContent: String,
        timestamp: Long,
        groupKey: String? = null,
        serializeTableLambda: Any? = null,
        context: Context,
        title: String? = null,
        silent: Boolean = false,
        alert: Boolean = false
    ) {

        val transferModeName =
            context.getString(
                if (transferMode == TransferMode.IMESSAGE) R.string.i_message else R.string.message
            )

        // get title based on username and message sender if in group...
        val chatTitle =
            title
                ?: if (chat?.chatType == ChatType.GROUP && chat.chatName.isNotEmpty()) {
                    // The group wording is used only for GROUP chats with a non-empty name.
                    // Otherwise only the sender is named. An explicit title overrides both.
                    context.getString(R.string.new_message_group_notification, chat.chatName, sender)
                } else {
                    context.getString(
                        R.string.new_message_notification,
                        sender
                    )
                }

        Timber.d("new message: $chatTitle, $textContent, $timestamp")

        val messageProvider = chat?.messageProvider

        // Load the channel metadata based on the current state
        val metaDataChannelId =
            if (silent) {
                "cynelin_failed_messages_channel_id"
            } else {
                when (messageProvider) {
                    MessageProvider.APPLE -> "cynelin_channel_id_imessage"
                    MessageProvider.SMS_MMS -> "cynelin_channel_id_sms"
                    MessageProvider.WHATSAPP -> "cynelin_channel_id_whatsapp"
                    MessageProvider.FACEBOOK_MESSENGER -> "cynelin_channel_id_facebook_messenger"
                    MessageProvider.GOOGLE_MESSAGES -> "cynelin_channel_id_google_messages"
                    else -> "cynelin_channel_id_imessage"
                }
            }
        val channelName =
            if (silent) {
                "Failed messages channel"
            } else {
                when (messageProvider) {
                    MessageProvider.APPLE -> "iMessage"
                    MessageProvider.SMS_MMS -> "Sms"
                    MessageProvider.WHATSAPP -> "WhatsApp"
                    MessageProvider.FACEBOOK_MESSENGER -> "Facebook messenger"
                    MessageProvider.GOOGLE_MESSAGES -> "Google messages"
                    else -> "iMessage"
                }
            }
        val channelDescriptionKey =
            if (silent) {
                "Channel which display failed notification messages"
            } else {
                when (messageProvider) {
                    MessageProvider.APPLE -> "cynelin_new_message_channel_desc_imessage"
                    MessageProvider.SMS_MMS -> "cynelin_new_message_channel_desc_sms"
                    MessageProvider.WHATSAPP -> "cynelin_new_message_channel_desc_whatsapp"
                    MessageProvider.FACEBOOK_MESSENGER -> "cynelin_new_message_channel_desc_messenger"
                    MessageProvider.GOOGLE_MESSAGES -> "cynelin_new_message_channel_desc_google_messages"
                    else -> "cynelin_new_message_channel_desc_imessage"
                }
            }

        // Create a notification channel
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel =
            NotificationChannel(metaDataChannelId, channelName, importance).apply {
                description = channelDescriptionKey
            }

        // Register the channel with the system
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Re-creating a channel that already exists does not change its importance. Only the name
        // and description are updated, so the importance set above applies only the first time an
        // id is registered.
        notificationManager.createNotificationChannel(channel)

        // intent to start MainActivity (used by notification pending intent below); each chat's
        // request code keeps its own pending intent, so a tap opens that chat.
        val intent =
            Intent().setClassName(context, "com.cynelin.MainActivity").apply {
                this.putExtra("notificationChatId", chatId)
            }

        val pendingIntent =
            PendingIntent.getActivity(
                context,
                chatId.hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        // The bitmap work and notify() run in a launched coroutine, so this method returns before
        // the notification is posted.
        CoroutineScope(Dispatchers.IO).launch {
            // A new id on each call posts each message as its own notification instead of
            // replacing the previous one.
            val notificationId = Random.nextInt().absoluteValue

            // GUIDE: Channels can have following importances, which affect how interruptive notification from that channel is:
            // IMPORTANCE_MAX -- sound and visual interruption, will peek on screen
            // IMPORTANCE_HIGH -- sound and visual interruption, will peek on screen
            // IMPORTANCE_DEFAULT -- sound and no visual interruption, no heads up peek
            // IMPORTANCE_LOW -- no sound and no visual interruption
            // IMPORTANCE_MIN -- totally invisible
            val notification =
                Notification.Builder(context, metaDataChannelId)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(
                        circleCrop(
                            drawableToBitmap(
                                context,
                                R.drawable.ic_cynelin_round
                            )
                        )
                    )
                    .setContentTitle(chatTitle)
                    .setContentText(textContent)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(alert)
                    .setShowWhen(true)
                    .setContentIntent(pendingIntent)
                    .build()

            // Show the notification
            notificationManager.notify(notificationId, notification)
        }
    }
}
