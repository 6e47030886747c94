/*
 * Sets expanded to true and stores the chosen media's file path and id in shared state,
 * overwriting any earlier selection.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState
import com.cynelin.peristance.room.entity.MediaData

private class MediaSelectionAction(
    private val expanded: MutableState<Boolean>,
    private val filePath: MutableState<String?>,
    private val mediaData: MediaData,
    private val mediaId: MutableState<Long?>
) : () -> Unit {

    override fun invoke() {
        expanded.value = true
        filePath.value = mediaData.filePath
        mediaId.value = mediaData.id
    }
}
