/*
 * Action that calls resetAttachments on the captured view model.
 */
package com.cynelin.ui.chat_messages

class ViewModelRefreshAction(val viewModel: ChatMessagesViewModel) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.resetAttachments()
    }
}
