package com.cynelin.ui.new_message

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class VideoLauncherCoroutine(
    private val launcherState: ModalBottomSheetState,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument goes unused; the only effect is hiding the sheet.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        launcherState.hide()
    }
}
