/*
 * Carries one Google Messages message as a ThirdPartyAppMessage, overriding its id and provider,
 * with every field defaulted so it can be built empty.
 */
package com.cynelin.core.network

import com.cynelin.peristance.room.entity.MessageProvider

data class GoogleMessage(
    override var id: String = "",
    val chatId: String = "",
    val timestamp: Long = 0,
    val content: String = "",
    val isGroup: Boolean = false,
    val senderPhoneNumber: String = "",
    val type: String = "",
    override val messageProvider: MessageProvider? = null,
    val firebaseUserId: String = ""
) : ThirdPartyAppMessage()
