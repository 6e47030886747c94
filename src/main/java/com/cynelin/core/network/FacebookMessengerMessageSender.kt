/*
 * Moshi reads the JSON keys facebook_id and avatar_id into facebookId and avatarId, which both
 * default to null.
 */
package com.cynelin.core.network

import com.squareup.moshi.Json

data class FacebookMessengerMessageSender(
    @Json(name = "facebook_id")
    val facebookId: Long? = null,
    val name: String = "",
    @Json(name = "avatar_id")
    val avatarId: String? = null,
)
