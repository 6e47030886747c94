package com.cynelin.peristance.room.entity

enum class MediaType {
    IMAGE, VIDEO, AUDIO, FILE, GIF, VCARD, UNKNOWN;

    companion object {

        /**
         * The same exact-match table as MessageType.fromContentType; any other type is UNKNOWN.
         */
        fun fromContentType(contentType: String): MediaType {
            return when (contentType) {
                "image/jpeg", "image/png", "heic" -> IMAGE
                "application/pdf" -> FILE
                "image/gif" -> GIF
                "video/quicktime" -> VIDEO
                "amr", "audio/amr", "audio/mp4", "audio/mpeg" -> AUDIO
                "text/x-vcard; charset=utf-8" -> VCARD
                else -> UNKNOWN
            }
        }

        /** Unknown names read back as UNKNOWN. */
        fun getByName(name: String): MediaType = entries.find { it.name == name } ?: UNKNOWN
    }
}
