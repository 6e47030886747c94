/*
 * Classifies message content as text, media or both, and rebuilds a kind from a content-type
 * string or a stored enum name, with TEXT as the fallback.
 */
package com.cynelin.peristance.room.entity

// Content enum
enum class MessageKind {
    TEXT, MEDIA, MEDIA_WITH_TEXT;

    companion object {

        fun fromIMessageContentType(contentType: String): MessageKind {
            // Matches the whole string exactly, so "image/png" gives MEDIA but "IMAGE/PNG" gives
            // TEXT. No content type ever yields MEDIA_WITH_TEXT.
            return when (contentType) {
                "image/jpeg" -> MEDIA
                "application/pdf" -> MEDIA
                "image/gif" -> MEDIA
                "image/png" -> MEDIA
                "video/quicktime" -> MEDIA
                "amr" -> MEDIA
                "audio/amr" -> MEDIA
                "audio/mp4" -> MEDIA
                "text/x-vcard; charset=utf-8" -> MEDIA
                "application/octet-stream" -> TEXT
                "audio/mpeg" -> MEDIA

                else -> TEXT
            }
        }

        fun getByName(value: String): MessageKind {
            // An unknown name returns TEXT instead of throwing, as valueOf would.
            return values().find { it.name == value } ?: TEXT
        }
    }
}
