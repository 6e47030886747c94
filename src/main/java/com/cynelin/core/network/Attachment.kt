/*
 * Holds an attachment's content type, file name and download URL, all defaulting to empty; only
 * the URL can be reassigned.
 */
package com.cynelin.core.network

data class Attachment (
    val contentType: String = "",
    val filename: String = "",
    var fileDownloadUrl: String = ""
)
