package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri

/**
 * Callback invoked when a [Uri] is selected.
 *
 * If any recipients are selected, navigates to the chat.
 *
 * @param context Android context passed along with the navigation event.
 * @param viewModel The owning [NewMessageViewModel] for state mutations.
 */
class UriSelectedHandler(
    private val context: Context,
    private val viewModel: NewMessageViewModel
) : Function1<Uri, Unit> {
    override fun invoke(uri: Uri) {
        val vm = viewModel
        // One selected user or one selected recipient is enough to proceed.
        val hasSelectedRecipients = !vm.selectedUsers.value.isEmpty() ||
                !vm.selectedRecipients.value.isEmpty()
        // With no recipients the selection is ignored. Otherwise navigation starts with empty
        // text.
        if (hasSelectedRecipients) {
            vm.handleAction(
                NewMessageEvent.OnNavigateToChat(
                    textContent = "",
                    context = context
                )
            )
        }
    }
}
