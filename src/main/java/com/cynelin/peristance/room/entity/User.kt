package com.cynelin.peristance.room.entity

import com.cynelin.core.data.model.TransferMode
import java.io.Serializable

/**
 * Serializable, so every property type, TransferMode included, must stay serializable too.
 */
data class User(
    var phoneOrEmail: String = "",
    var devicePhoneOrEmail: String = "",
    val devicePhoneOrEmailId: String = "",
    val deviceContactId: String = "",
    var messageTransferMode: TransferMode = TransferMode.NONE,
    var name: String = "",
    var avatar: String = "",
    var serverId: String = "",
    var isRcsEnabled: Boolean = false
) : Serializable
