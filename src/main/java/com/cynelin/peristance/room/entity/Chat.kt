package com.cynelin.peristance.room.entity

import com.squareup.moshi.JsonClass

/**
 * Property names double as JSON keys in ChatJsonAdapter, so renaming one changes the serialized
 * format.
 */
@JsonClass(generateAdapter = true)
data class Chat
constructor(
    val id: String = "00000",
    val messageProvider: MessageProvider,
    val chatType: ChatType,
    val userIds: List<String>,
    val chatGroupId: String = "",
    val chatName : String ="",
    var chatImageFilePath: String = "",
    val isRead: Boolean = false,
    val isPinned: Boolean = false,
    val isCynelinChat: Boolean = false,
    val isMuted: Boolean = false,
    val isHidden: Boolean = false,
    val hasFailedMessages :Boolean = false,
    val isDisplayedFailedMessageDialog :Boolean = false,
    val serverChatId : String= ""
) {
}
