package com.cynelin.core.network

/**
 * name may be null, but users defaults to an empty list rather than null.
 */
data class IChatInfo(
    val name: String? = null, // title of chat group
    val users: List<String> = emptyList()
)
