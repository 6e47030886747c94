/*
 * Wraps one live-typing text payload in a data class.
 */
package com.cynelin.core.network

/**
 * The empty default gives Kotlin a no-argument constructor.
 */
data class LiveTyping(
    val data: String = ""
)
