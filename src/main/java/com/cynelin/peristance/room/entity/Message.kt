/*
 * Defines the Room table row for a single chat message. Each row belongs to a Chat through chat_id
 * and may point to a LinkData row through link_data_id. Every field except id, chatId, kind and
 * deliveryStatus has a default, so a row can be built from those four alone, with empty strings,
 * zeros and false filling the rest.
 */
package com.cynelin.peristance.room.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.cynelin.core.data.model.TransferMode

/**
 * Both foreign keys cascade, so deleting a Chat or LinkData row deletes its messages, and changing
 * the parent's id rewrites chat_id or link_data_id. The two indices let those cascades find child
 * rows without scanning the whole table.
 */
@Entity(
    tableName = "Message",
    foreignKeys = [
        ForeignKey(entity = Chat::class, parentColumns = ["id"], childColumns = ["chat_id"], onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE),
        ForeignKey(entity = LinkData::class, parentColumns = ["id"], childColumns = ["link_data_id"], onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE)],
    indices = [
        Index(value = ["chat_id"]), Index(value = ["link_data_id"])]
)
/**
 * Keeps the class and its members from being stripped or renamed by code shrinking.
 */
@Keep
data class Message(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "chat_id")
    val chatId: String,
    var kind: MessageKind,
    @ColumnInfo(name = "message_transfer_mode")
    val messageTransferMode: TransferMode = TransferMode.NONE, // Hint where was message sent
    @ColumnInfo(name = "is_current_user")
    val isCurrentUser: Boolean = false,
    @ColumnInfo(name = "is_read")
    val isRead: Boolean = true,
    @ColumnInfo(name = "date_read")
    val dateRead: Long = 0,
    @ColumnInfo(name = "date_delivered")
    val dateDelivered: Long = 0,
    var timestamp: Long = 0,
    @ColumnInfo(name = "delivery_status")
    var deliveryStatus: MessageStatus,
    var text: String = "",
    @ColumnInfo(name = "sender_name")
    val senderName: String = "",
    @ColumnInfo(name = "sender_ids")
    val senderIds: List<String> = listOf(""),
    @ColumnInfo(name = "server_id")
    val serverId: String = "",
    @ColumnInfo(name = "link_data_id")
    val linkDataId: Int? = null, // null - means the message has no link data
    @ColumnInfo(name = "is_bookmarked")
    val isBookmarked: Boolean = false,
    @ColumnInfo(name = "auto_resend_tries")
    val autoResendTries: Int = 0
)
