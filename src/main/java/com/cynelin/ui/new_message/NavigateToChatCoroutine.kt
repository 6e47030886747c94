/*
 * Suspends until the view model's `eventChannel` accepts the given event.
 */
package com.cynelin.ui.new_message

suspend fun navigateToChatCoroutine(viewModel: NewMessageViewModel, contact: NavigateToChatEvent) {
    viewModel.eventChannel.send(contact)
}
