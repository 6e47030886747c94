package com.cynelin.peristance.room.entity

import androidx.annotation.Keep
import androidx.room.Embedded
import androidx.room.Relation

/**
 * Link data is joined on link_data_id and stays null when that column is null. Reactions and media
 * are the rows whose message_id equals this id.
 */
@Keep
data class MessageWithData(
    @Embedded val message: Message,
    @Relation(
        parentColumn = "link_data_id",
        entityColumn = "id"
    )
    val linkData: LinkData? = null,
    @Relation(
        parentColumn = "id",
        entityColumn = "message_id",
    )
    val reactions: List<Reaction>,
    @Relation(
        parentColumn = "id",
        entityColumn = "message_id",
    )
    var mediaData: List<MediaData>
)
