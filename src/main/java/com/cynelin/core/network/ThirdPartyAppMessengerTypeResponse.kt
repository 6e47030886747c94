/*
 * Wraps a single messenger type string, empty unless one is supplied.
 */
package com.cynelin.core.network

data class ThirdPartyAppMessengerTypeResponse(
    val messengerType: String = ""
)
