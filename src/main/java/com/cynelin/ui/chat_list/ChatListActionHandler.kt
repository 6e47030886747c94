/*
 * Passes the three arguments to the wrapped callback first, then launches a coroutine in the given
 * scope to hide the bottom sheet.
 */
package com.cynelin.ui.chat_list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatListActionHandler(
    private val state: androidx.compose.material.ModalBottomSheetState,
    private val callback: Function3<String, String, Boolean, Unit>,
    private val scope: CoroutineScope
) : Function3<String, String, Boolean, Unit> {
    override fun invoke(userPhoneOrEmail: String, messageTransferMode: String, booleanValue: Boolean) {
        callback(userPhoneOrEmail, messageTransferMode, booleanValue)
        // The hide runs in a launched coroutine, so invoke returns before the sheet has finished
        // hiding.
        scope.launch { state.hide() }
    }
}
