/*
 * Click handler with isSyncFinished fixed at construction: before sync it only sends a fixed wait
 * message to onSearchQueryChanged, and after sync it hides any keyboard and calls onClick.
 */
package com.cynelin.ui.chat_list

import androidx.compose.ui.platform.SoftwareKeyboardController

class SyncGuardedClickAction(
    private val isSyncFinished: Boolean,
    private val viewModel: ChatListViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val onClick: () -> Unit
) : () -> Unit {

    override fun invoke() {
        if (!isSyncFinished) {
            viewModel.onSearchQueryChanged("Please wait for sync to finish.")
        } else {
            keyboardController?.hide()
            onClick()
        }
    }
}
