package com.cynelin.peristance.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The preview of a link found in a message text. An id of 0 lets the database assign one.
 */
@Entity(tableName = "LinkData")
data class LinkData(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val title: String,
    val description: String,
    val url: String,
    @ColumnInfo(name = "image_url") val imageUrl: String,
    @ColumnInfo(name = "site_name") val siteName: String,
    val type: String
)
