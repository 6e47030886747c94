/*
 * Room table of message reactions, one row per reaction, each tied to its parent message row
 * through message_id so reactions follow that message's deletes and key changes.
 */
package com.cynelin.peristance.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.cynelin.core.data.model.TransferMode

/**
 * Deleting a message deletes its reactions, and changing a message id rewrites their message_id;
 * the index serves lookups by message and the foreign-key checks.
 */
@Entity(
    tableName = "reaction",
    foreignKeys = [ForeignKey(entity = Message::class, parentColumns = ["id"], childColumns = ["message_id"], onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE)],
    indices = [Index(value = ["message_id"])]
)
/**
 * Room generates the id on insert when it is passed as 0.
 */
data class Reaction(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = "message_id")
    val messageId: String,
    @ColumnInfo(name = "message_transfer_mode")
    val messageTransferMode: TransferMode = TransferMode.NONE,
    @ColumnInfo(name = "sender_id")
    val senderId: String,
    val code: String,
    val timestamp: Long,
    val text: String
)
