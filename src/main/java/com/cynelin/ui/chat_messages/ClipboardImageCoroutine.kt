/*
 * Launches a coroutine in the view model's scope that records which kind of pasted media arrived
 * and, once the file helper resolves the clipboard URI, stores the resolved URI in
 * fallbackMediaUri.
 */
package com.cynelin.ui.chat_messages

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.cynelin.peristance.room.entity.MediaType
import com.cynelin.peristance.room.entity.MessageType
import kotlinx.coroutines.launch

fun ChatMessagesViewModel.prepareClipboardImage(clipboardUri: Uri, mediaTypeValue: GifOrImageKind) {
        viewModelScope.launch {
            _currentChatMessageType.value = false
            val messageType = when (mediaTypeValue) {
                GifOrImageKind.STICKER -> MessageType.IMAGE
                GifOrImageKind.GIF -> MessageType.IMAGE
            }
            // Unlike messageType, mediaType keeps the two kinds apart: STICKER maps to IMAGE, GIF
            // maps to GIF.
            mediaType = when (mediaTypeValue) {
                GifOrImageKind.STICKER -> MediaType.IMAGE
                GifOrImageKind.GIF -> MediaType.GIF
            }
            val mediaUri: Uri? = fileHelper.getClipboardUri(clipboardUri)
            // On a null result fallbackMediaUri keeps whatever value it held before.
            mediaUri?.let {
                fallbackMediaUri.value = mediaUri
            }
        }
    }
