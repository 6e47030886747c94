package com.cynelin.peristance.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A file attached to a message. An id of 0 lets the database assign one on insert.
 */
@Entity(
    tableName = "media_data",
    foreignKeys = [ForeignKey(
        entity = Message::class, parentColumns = ["id"], childColumns = ["message_id"],
        onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["message_id"])]
)
data class MediaData(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "message_id") val messageId: String,
    @ColumnInfo(name = "file_path") val filePath: String,
    val type: MediaType,
    val extension: String,
    @ColumnInfo(name = "last_played_position") var lastPlayedPosition: Long = 0,
    val isCynelinSticker: Boolean = false
)

/** The media files of one message, as the media DAO returns them. */
typealias MessageMediaDataEntity = MediaData
