package com.cynelin.ui.chat_messages

import android.content.Context
import android.net.Uri
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat

/**
 * The message field: a plain edit text that also takes GIFs and stickers the keyboard commits,
 * handing each one's URI on with its kind (a GIF by its MIME type, any other image as a sticker).
 */
class EditTextView(
    context: Context,
    private val onRichContentSelected: (Uri, GifOrImageKind) -> Unit,
) : AppCompatEditText(context) {

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        EditorInfoCompat.setContentMimeTypes(outAttrs, arrayOf("image/gif", "image/png", "image/webp", "image/jpeg"))
        return InputConnectionCompat.createWrapper(connection, outAttrs) { info, flags, _ ->
            if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
                try {
                    info.requestPermission()
                } catch (e: Exception) {
                    return@createWrapper false
                }
            }
            val kind = if (info.description.hasMimeType("image/gif")) GifOrImageKind.GIF else GifOrImageKind.STICKER
            onRichContentSelected(info.contentUri, kind)
            true
        }
    }
}
