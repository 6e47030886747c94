package app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.cynelin.R
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.data.model.toMessageProvider
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageWithData
import com.cynelin.peristance.room.entity.User

/**
 * The notification of a received third-party message, on its app's channel: the chat's unread
 * messages with reply and mark-as-read actions, in the compact conversation form in car mode.
 * Tapping it opens the chat in MainActivity.
 */
fun NotificationHelper.showMessageNotification(
    messageTransferMode: TransferMode,
    user: User?,
    chatParticipants: List<User>,
    messagesWithData: List<MessageWithData>,
    chat: Chat?,
    chatId: String,
    senderName: String,
    text: String,
    timestamp: Long,
    emojiReaction: String?,
    reactedMessage: Pair<String, String>?,
    context: Context,
    isCarMode: Boolean
) {
    val provider = chat?.messageProvider ?: messageTransferMode.toMessageProvider()
    val (channelId, channelName) = when (provider) {
        MessageProvider.APPLE -> "cynelin_channel_id_imessage" to "iMessage"
        MessageProvider.SMS_MMS -> "cynelin_channel_id_sms" to "Sms"
        MessageProvider.WHATSAPP -> "cynelin_channel_id_whatsapp" to "WhatsApp"
        MessageProvider.FACEBOOK_MESSENGER -> "cynelin_channel_id_facebook_messenger" to "Facebook messenger"
        MessageProvider.GOOGLE_MESSAGES -> "cynelin_channel_id_google_messages" to "Google messages"
    }
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.createNotificationChannel(NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH))

    val title = if (chat?.chatType == ChatType.GROUP && chat.chatName.isNotEmpty()) {
        context.getString(R.string.new_message_group_notification, chat.chatName, senderName)
    } else {
        context.getString(R.string.new_message_notification, senderName)
    }
    val contentIntent = PendingIntent.getActivity(
        context, chatId.hashCode(),
        Intent().setClassName(context, "com.cynelin.MainActivity").putExtra("notificationChatId", chatId),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    showMessageNotification(
        silent = false, channelId = channelId, context = context, title = title, contentText = text,
        messages = messagesWithData, user = user, chat = chat, compact = isCarMode, reaction = emojiReaction,
        reactionLabels = reactedMessage, contentIntent = contentIntent, chatId = chatId,
        participants = chatParticipants, notificationManager = notificationManager
    )
}
