/*
 * Scrolls a gallery preview list to a chosen media item in a coroutine launched on the given
 * scope. An index of -1 means there is nothing to scroll to.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.MessageUI

class GalleryPreviewScrollEffect(
    private val index: Int,
    private val scope: CoroutineScope,
    private val galleryState: MessageUI,
    private val listState: LazyListState,
) {
    fun run() {
        if (index != -1) {
            scope.launch {
                GalleryPreviewScrollJob(index, galleryState, listState).scroll()
            }
        }
    }
    private class GalleryPreviewScrollJob(
        private val index: Int,
        private val message: MessageUI,
        private val listState: LazyListState
    ) {
        suspend fun scroll() {
            // The first and last media items jump without animation. Others animate with a -200
            // pixel offset. For example, with 5 items, indexes 0 and 4 jump and indexes 1 to 3
            // animate.
            if (index == 0 || index == message.mediaData.size - 1) listState.scrollToItem(index)
            else listState.animateScrollToItem(index, -200)
        }
    }
}
