package com.cynelin.core.network

import he.l_2

/**
 * All fields have defaults, so Kotlin generates a no-argument constructor; l_2 names sit on both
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
    @get:l_2("error_number")
    @set:l_2("error_number")
    var errorNumber: Int = 0,
    @get:l_2("date_read")
    @set:l_2("date_read")
    var dateRead: Long = 0,
    @get:l_2("date_delivered")
    @set:l_2("date_delivered")
    var dateDelivered: Long = 0
)
