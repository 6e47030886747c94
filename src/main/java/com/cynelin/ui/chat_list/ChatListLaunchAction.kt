/*
 * A no-argument action that launches a coroutine in its scope to hide the bottom sheet and returns
 * at once.
 */
package com.cynelin.ui.chat_list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatListLaunchAction(
    private val state: androidx.compose.material.ModalBottomSheetState,
    private val scope: CoroutineScope
) : Function0<Unit> {
    override fun invoke() {
        scope.launch { state.hide() }
    }
}
