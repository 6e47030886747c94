package com.cynelin.ui.new_message

/**
 * Deletes the selected messages from the database.
 *
 * @param viewModel The [NewMessageViewModel] that owns the operation and state.
 */
class DeleteSelectedMessagesTask(
    private val viewModel: NewMessageViewModel
) {
    /**
     * Deletes the messages whose IDs are stored in [NewMessageViewModel.pendingNumbers],
     * then clears that list.
     */
        suspend fun run() {
            val messageRepo = viewModel.messageRepository
            messageRepo.deleteSelectedMessages(viewModel.pendingNumbers)
            // A new list is assigned rather than clearing the passed one in place. If the delete
            // throws, pendingNumbers keeps its old contents.
            viewModel.pendingNumbers = ArrayList()
    }
}
