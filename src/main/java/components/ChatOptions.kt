package components

import android.content.Context
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import app.chat.ui.ChatOptionItem
import app.chat.ui.ChatOptionType
import changetheme.ThemeMode
import com.cynelin.R
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import theme.AvatarGoogleMessagesColor
import theme.AvatarIMessageColor
import theme.AvatarMessengerColor
import theme.AvatarSmsColor
import theme.AvatarWhatsAppColor
import theme.SunbirdColor

/**
 * The options of a chat's menu, in ChatOptionType order: the vCard always, FaceTime for a single
 * iMessage chat, group editing and leaving for a group, the failed messages when there are some,
 * the scheduled messages where a message can be scheduled (not WhatsApp or Messenger), and deleting.
 */
fun getChatOptions(
    context: Context,
    themeMode: ThemeMode,
    chatType: ChatType?,
    provider: MessageProvider?,
    hasFailedMessages: Boolean
): List<ChatOptionItem> {
    fun item(text: Int, icon: Int, type: ChatOptionType) =
        ChatOptionItem(context.getString(text), icon, context.getString(text), type)

    val isGroup = chatType == ChatType.GROUP
    val options = ArrayList<ChatOptionItem>()
    options.add(item(R.string.chat_option_send_vcard, R.drawable.ic_vcard, ChatOptionType.VCARD))
    if (provider == MessageProvider.APPLE && !isGroup) {
        options.add(item(R.string.chat_option_facetime, R.drawable.ic_m3_chat_camera, ChatOptionType.FACETIME))
    }
    if (isGroup) {
        options.add(item(R.string.edit_group_chat, R.drawable.ic_m3_edit_pen, ChatOptionType.EDIT_GROUP_CHAT))
    }
    if (hasFailedMessages) {
        options.add(item(R.string.chat_option_failed_messages, R.drawable.ic_m3_failed_messages_highlight, ChatOptionType.FAILED_MESSAGES))
    }
    if (provider != MessageProvider.WHATSAPP && provider != MessageProvider.FACEBOOK_MESSENGER) {
        val scheduleIcon = if (themeMode == ThemeMode.DARK) R.drawable.ic_schedule_msg_calendar else R.drawable.ic_schedule_msg_calendar_black
        options.add(item(R.string.scheduled_messages, scheduleIcon, ChatOptionType.SCHEDULED_MESSAGES))
    }
    if (isGroup) {
        options.add(item(R.string.chat_option_leave_group, R.drawable.ic_m3_delete_trash, ChatOptionType.LEAVE_GROUP))
    }
    options.add(item(R.string.chat_option_delete_chat, R.drawable.ic_m3_chat_trash, ChatOptionType.DELETE_MESSAGES))
    return options
}

/** The background of a chat's default avatar: Cynelin's colour for a Cynelin chat, else the provider's. */
fun avatarBrush(isCynelinChat: Boolean, provider: MessageProvider): Brush = SolidColor(
    if (isCynelinChat) SunbirdColor else when (provider) {
        MessageProvider.APPLE -> AvatarIMessageColor
        MessageProvider.SMS_MMS -> AvatarSmsColor
        MessageProvider.WHATSAPP -> AvatarWhatsAppColor
        MessageProvider.GOOGLE_MESSAGES -> AvatarGoogleMessagesColor
        MessageProvider.FACEBOOK_MESSENGER -> AvatarMessengerColor
    }
)
