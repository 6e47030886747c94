/*
 * Finer media category of a message, derived from an exact content-type string or a stored enum
 * name.
 */
package com.cynelin.peristance.room.entity

enum class MessageType {
    TEXT, VIDEO, IMAGE, AUDIO, FILE, GIF, MMS, VCARD, RCS, UNKNOWN;

    companion object {

        fun fromContentType(contentType: String): MessageType {
            // Unlike MessageKind, this also maps "heic" to IMAGE. Unmatched strings give TEXT, so
            // MMS, RCS and UNKNOWN never come from here.
            return when (contentType) {
                "image/jpeg" -> IMAGE
                "application/pdf" -> FILE
                "image/gif" -> GIF
                "image/png" -> IMAGE
                "video/quicktime" -> VIDEO
                "amr" -> AUDIO
                "heic" -> IMAGE
                "audio/amr" -> AUDIO
                "audio/mp4" -> AUDIO
                "text/x-vcard; charset=utf-8" -> VCARD
                "application/octet-stream" -> TEXT
                "audio/mpeg" -> AUDIO

                else -> TEXT
            }
        }

        fun getByName(name: String): MessageType {
            // A name that matches no constant returns UNKNOWN.
            return values().find { it.name == name } ?: UNKNOWN
        }
    }


}
