/*
 * Holds one participants string, which defaults to empty when absent.
 */
package com.cynelin.core.network

data class GoogleAddressBookUserInfo(
    val participants: String = ""
)
