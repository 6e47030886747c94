/*
 * Stores the chosen link URL first, then raises the dialog flag, so the link dialog opens with
 * that URL already set.
 */
package com.cynelin.ui.chat_messages

import androidx.compose.runtime.MutableState

class LinkUrlSelectHandler(
    private val linkUrlState: MutableState<String?>,
    private val linkDialogState: MutableState<Boolean>,
) : Function1<String, Unit> {
    override fun invoke(linkUrl: String) {
        linkUrlState.value = linkUrl
        linkDialogState.value = true
    }
}
