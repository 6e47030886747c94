/*
 * Describes one chat both as a Room row in the chat table and as a Moshi-serialized object read
 * and written by ChatJsonAdapter. Only messageProvider, chatType and userIds lack defaults, so
 * they are the only keys a JSON object must contain. chatImageFilePath is the one mutable
 * property.
 */
package com.cynelin.peristance.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

@Entity(tableName = "chat")
@JsonClass(generateAdapter = true)
data class Chat
/**
 * Parameter order and types must match ChatJsonAdapter's reflective constructor lookup and its
 * mask bit positions, so reordering or adding a parameter breaks both.
 */
constructor(
    @PrimaryKey
    val id: String = "00000",
    @ColumnInfo(name = "message_provider")
    val messageProvider: MessageProvider,
    @ColumnInfo(name = "chat_type")
    val chatType: ChatType,
    @ColumnInfo(name = "user_ids")
    val userIds: List<String>,
    @ColumnInfo(name = "chat_group_id")
    val chatGroupId: String = "",
    @ColumnInfo(name = "chat_name")
    val chatName : String ="",
    @ColumnInfo(name = "chat_image_file_path")
    var chatImageFilePath: String = "",
    @ColumnInfo(name = "is_read")
    val isRead: Boolean = false,
    @ColumnInfo(name = "is_pinned")
    val isPinned: Boolean = false,
    @ColumnInfo(name = "is_cynelin_chat")
    val isCynelinChat: Boolean = false,
    @ColumnInfo(name = "is_muted")
    val isMuted: Boolean = false,
    @ColumnInfo(name = "is_hidden")
    val isHidden: Boolean = false,
    @ColumnInfo(name = "has_failed_messages")
    val hasFailedMessages :Boolean = false,
    @ColumnInfo(name = "is_displayed_failed_message_dialog")
    val isDisplayedFailedMessageDialog :Boolean = false,
    @ColumnInfo(name = "server_chat_id")
    val serverChatId : String= ""
) {
}
