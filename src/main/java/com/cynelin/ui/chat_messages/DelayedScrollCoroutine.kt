/*
 * Suspending callable that shows the given modal bottom sheet and resumes once the sheet is shown.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.material.ModalBottomSheetState

internal class DelayedScrollCoroutine(
    private val lazyListState: ModalBottomSheetState
) {

    suspend operator fun invoke() {
        lazyListState.show()
    }
}
