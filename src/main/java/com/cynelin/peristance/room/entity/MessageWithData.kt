package com.cynelin.peristance.room.entity

import androidx.annotation.Keep
import androidx.room.Embedded
import androidx.room.Relation

/**
 * Link data is joined on linkDataId and stays null when that column is null. Reactions are rows
 * whose originalMessageId equals this id.
 */
@Keep
data class MessageWithData(
    @Embedded val message: Message,
    @Relation(
        parentColumn = "linkDataId",
        entityColumn = "id"
    )
    val linkData: LinkData? = null,
    @Relation(
        parentColumn = "id",
        entityColumn = "originalMessageId",
    )
    val reactions: List<Reaction>,
    @Relation(
        parentColumn = "id",
        entityColumn = "dbid",
    )
    var mediaData: List<MediaData>
)
