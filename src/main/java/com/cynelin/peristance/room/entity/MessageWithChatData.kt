package com.cynelin.peristance.room.entity

import androidx.annotation.Keep
import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room loads media rows whose dbid equals the message id, and the chat whose dbid equals chatId.
 */
@Keep
data class MessageWithChatData(
    @Embedded val message: Message,
    @Relation(
        parentColumn = "id",
        entityColumn = "dbid",
    )
    var mediaData: List<MediaData>,
    @Relation(
        parentColumn = "chatId",
        entityColumn = "dbid",
    )
    val chat: Chat
)
