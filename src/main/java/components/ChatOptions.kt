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
 * The options menu of a chat, in ChatOptionType order (callers act by the type's ordinal): the
 * vCard, FaceTime for an iMessage chat with one person, editing a group, the failed messages when
 * there are some, the scheduled messages, leaving a group, and deleting messages.
 */
fun getChatOptions(
    context: Context,
    themeMode: ThemeMode,
    chatType: ChatType?,
    messageProvider: MessageProvider?,
    hasFailedMessages: Boolean,
): List<ChatOptionItem> {
    val dark = themeMode == ThemeMode.DARK
    val isGroup = chatType == ChatType.GROUP
    val options = ArrayList<ChatOptionItem>()
    fun add(text: Int, icon: Int, type: ChatOptionType) {
        val label = context.getString(text)
        options.add(ChatOptionItem(label, icon, label, type))
    }
    add(R.string.chat_option_send_vcard, R.drawable.ic_vcard, ChatOptionType.VCARD)
    if (!isGroup && messageProvider == MessageProvider.APPLE) {
        add(R.string.chat_option_facetime, R.drawable.apple_logo_m3, ChatOptionType.FACETIME)
    }
    if (isGroup) {
        add(R.string.edit_group_chat, if (dark) R.drawable.ic_rename_group_black else R.drawable.ic_rename_group, ChatOptionType.EDIT_GROUP_CHAT)
    }
    if (hasFailedMessages) {
        add(R.string.chat_option_failed_messages, R.drawable.ic_m3_failed_messages_highlight, ChatOptionType.FAILED_MESSAGES)
    }
    add(R.string.scheduled_messages, R.drawable.ic_m3_schedule_icon, ChatOptionType.SCHEDULED_MESSAGES)
    if (isGroup) {
        add(R.string.chat_option_leave_group, if (dark) R.drawable.ic_remove_from_group_black else R.drawable.ic_remove_from_group, ChatOptionType.LEAVE_GROUP)
    }
    add(R.string.chat_option_delete_messages, R.drawable.ic_m3_chat_trash, ChatOptionType.DELETE_MESSAGES)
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
