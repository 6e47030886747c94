package app.chatlist

import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider

/**
 * One row of the chat list: the chat and its latest message, filled column by column by the
 * message DAO's chat-list queries.
 */
class ChatDataItem {
    var chatId: String = ""
    var messageProvider: MessageProvider = MessageProvider.SMS_MMS
    var chatType: ChatType = ChatType.INDIVIDUAL
    var userIds: List<String> = emptyList()
    var chatName: String = ""
    var chatImageFilePath: String = ""
    var isRead: Boolean = false
    var isPinned: Boolean = false
    var isInAppChat: Boolean = false
    var isMuted: Boolean = false
    var isHidden: Boolean = false
    var hasFailedMessages: Boolean = false
    var messageId: String = ""
    var idOfTheLatestMessageUser: String = ""
    var numberOfUnreadMessages: Int = 0
    var lastMessage: String = ""
    var lastMessageTimestamp: Long = 0
    var messageTransferMode: TransferMode = TransferMode.NONE
    var kind: MessageKind = MessageKind.TEXT
}
