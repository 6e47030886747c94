/*
 * Two constant kinds of media item, GIF and STICKER, with no extra data.
 */
package com.cynelin.ui.chat_messages

enum class GifOrImageKind {
    GIF, STICKER
}
