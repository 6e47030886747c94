/*
 * Click callback bound to one media item. When invoked, it passes that item's filePath and the
 * index captured at construction to onMediaClick.
 */
package com.cynelin.ui.chat_messages

import com.cynelin.peristance.room.entity.MediaData

internal class MediaPathClickAction(
    private val onMediaClick: (String, Int) -> Unit, private val mediaData: MediaData,
    private val index: Int
) : () -> Unit {

    override operator fun invoke() {

        onMediaClick(mediaData.filePath, index)
    }
}
