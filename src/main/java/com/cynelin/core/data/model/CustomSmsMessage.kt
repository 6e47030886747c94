package com.cynelin.core.data.model

import java.io.Serializable

/**
 * One received SMS part, handed from the broadcast receiver to the receiver service as a
 * serializable extra.
 */
data class CustomSmsMessage(
    val address: String?,
    val body: String,
    val date: Long
) : Serializable
