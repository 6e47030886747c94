/*
 * Room table of contacts keyed by address and transfer mode, so one address can hold a separate
 * row per mode.
 */
package com.cynelin.peristance.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.cynelin.core.data.model.TransferMode
import java.io.Serializable

/**
 * The composite key makes inserting the same address and mode a conflict, while a different mode
 * adds a new row; every field has a default, so Kotlin also emits a no-argument constructor.
 */
@Entity(tableName = "User", primaryKeys = ["phone_or_email", "message_transfer_mode"])
data class User(
    @ColumnInfo(name = "phone_or_email")
    var phoneOrEmail: String = "",
    @ColumnInfo(name = "device_phone_or_email")
    var devicePhoneOrEmail: String = "",
    @ColumnInfo(name = "device_phone_or_email_id")
    val devicePhoneOrEmailId: String = "",
    @ColumnInfo(name = "device_contact_id")
    val deviceContactId: String = "",
    @ColumnInfo(name = "message_transfer_mode")
    var messageTransferMode: TransferMode = TransferMode.NONE,
    var name: String = "",
    var avatar: String = "",
    @ColumnInfo(name = "server_id")
    var serverId: String = "",
    @ColumnInfo(name = "is_rcs_enabled")
    var isRcsEnabled: Boolean = false
) : Serializable
