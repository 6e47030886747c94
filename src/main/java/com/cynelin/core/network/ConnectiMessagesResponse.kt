/*
 * Holds one accountID string read from JSON; decoding fails when accountID is missing or null.
 */
package com.cynelin.core.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConnectiMessagesResponse(
    val accountID: String
)
