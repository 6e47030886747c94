/*
 * Every field has a default (facebook_id -1, options null, name and avatar_url empty), so it can
 * be built with no arguments.
 */
package com.cynelin.core.network

data class FacebookAddressBookUserInfo(
    val facebook_id: Long = -1,
    val name: String = "",
    val avatar_url: String = "",
    val options: String? = null,
)
