package com.cynelin.core.network

import com.google.firebase.database.PropertyName

/**
 * All fields have defaults, so Kotlin generates a no-argument constructor; PropertyName names sit on both
 * getter and setter.
 */
data class SentIMessage(
    val to: Any? = null,
    val toGroup: String? = null,
    val text: String = "",
    val media: String = "",
    val timestamp: Long = 0L,
    var sentMsgId: String = "",
    val sentFromWeb: Boolean = false,
    var id: String = "",
    val sent: Boolean = false,
    val error: Boolean = false,
    @get:PropertyName("error_number")
    @set:PropertyName("error_number")
    var errorNumber: Int = 0,
    @get:PropertyName("date_read")
    @set:PropertyName("date_read")
    var dateRead: Long = 0,
    @get:PropertyName("date_delivered")
    @set:PropertyName("date_delivered")
    var dateDelivered: Long = 0
)
