package com.cynelin.peristance.room.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.cynelin.core.data.model.TransferMode

/**
 * Rows are keyed by the string id. The chatId index serves queries filtered by chat. senderIds
 * defaults to a one-element list, not an empty one.
 */
@Entity(
    tableName = "messages",
    indices = [
        Index(value = ["chatId"])]
)
@Keep
data class Message(
    @PrimaryKey val id: String,
    val chatId: String,
    var kind: MessageKind,
    val messageTransferMode: TransferMode = TransferMode.NONE, // Hint where was message sent
    val isCurrentUser: Boolean = false,
    val isRead: Boolean = true,
    val dateRead: Long = 0,
    val dateDelivered: Long = 0,
    var timestamp: Long = 0,
    var deliveryStatus: MessageStatus,
    var text: String = "",
    val senderName: String = "",
    val senderIds: List<String> = listOf(""),
    val serverId: String = "",
    val linkDataId: Int? = null, // null - means the message has no link data
    val isBookmarked: Boolean = false,
    val autoResendTries: Int = 0
)
