package com.cynelin.core.network

import com.cynelin.peristance.room.entity.MessageProvider

/**
 * Generic message to cover messages from any third party
 * messaging app
 * */
abstract class ThirdPartyAppMessage(
    open var id: String = "",
    /**
     * Messaging provider to distinguish messages from different apps
     * */
    open val messageProvider: MessageProvider? = null
)
