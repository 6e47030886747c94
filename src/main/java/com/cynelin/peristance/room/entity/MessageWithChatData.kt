package com.cynelin.peristance.room.entity

import androidx.annotation.Keep
import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room loads media rows whose message_id equals the message id, and the chat whose id equals
 * chat_id.
 */
@Keep
data class MessageWithChatData(
    @Embedded val message: Message,
    @Relation(
        parentColumn = "id",
        entityColumn = "message_id",
    )
    var mediaData: List<MediaData>,
    @Relation(
        parentColumn = "chat_id",
        entityColumn = "id",
    )
    val chat: Chat
)
