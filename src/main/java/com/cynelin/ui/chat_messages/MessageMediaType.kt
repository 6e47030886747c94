package com.cynelin.ui.chat_messages

/**
 * Kind of media a message carries: none, a photo or a video.
 */
enum class MessageMediaType {
    NONE,
    PHOTO,
    VIDEO
}
