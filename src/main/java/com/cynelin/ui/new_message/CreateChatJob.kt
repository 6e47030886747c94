/*
 * Turns a navigate-to-chat request from the new-message screen into an open chat, choosing the
 * route by the view model's current transfer mode. For SMS/MMS, iMessage, WhatsApp and Google
 * Messages, any selected raw recipients are lowercased, resolved to contacts and saved before the
 * chat is created. The resulting chat id goes back to the view model as a NavigateToChatEvent. For
 * NONE no chat is made, and the transfer-mode picker is opened instead. The Google Messages route
 * first looks for a matching chat and only then asks the repository to create one, showing a
 * loading picker state during that call.
 */
package com.cynelin.ui.new_message

import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.network.google_messages.actions.GoogleMessagesAction

class CreateChatJob(
    private val viewModel: NewMessageViewModel,
    private val event: NewMessageEvent.OnNavigateToChat
) {
    suspend fun run() {
        val context = event.context
        val groupName = event.groupName
        val groupImage = event.groupImage
        // Cleared first so the query is empty in every mode; the NONE branch then puts the message
        // text back into it.
        viewModel.searchQuery = ""

        when (viewModel.transferMode.value) {
            TransferMode.NONE -> {
                viewModel.searchQuery = event.textContent

                // Opens the transfer-mode picker so a mode can be chosen; the typed text waits in
                // searchQuery meanwhile.
                val selectedMediaToSend = PickerState.MessageTransferPicker(true)
                viewModel.setSelectedFile(selectedMediaToSend)
            }

            TransferMode.SMS_MMS -> {
                // Selected recipients are lowercased, resolved and saved, in that order, before
                // the chat is created; with none selected, all three steps are skipped.
                val isNewChat = viewModel.selectedRecipients.value.isNotEmpty()
                if (isNewChat) {
                    viewModel.lowercaseRecipients()
                    viewModel.resolveSelectedContacts(context)
                    viewModel.saveNewUsers(context)
                }

                // SMS/MMS always navigates, with the welcome vCard flag forced to false.
                val chatId = viewModel.sendMessageToChat(context, groupName, groupImage)

                viewModel.handleEvent(
                    NavigateToChatEvent(
                        chatId,
                        false
                    )
                )
            }

            TransferMode.IMESSAGE -> {
                val isNewChat = viewModel.selectedRecipients.value.isNotEmpty()
                if (isNewChat) {
                    viewModel.lowercaseRecipients()
                    viewModel.resolveSelectedContacts(context)
                    viewModel.saveNewUsers(context)
                }

                // Only iMessage and Google Messages pass the event's welcome vCard flag on; every
                // other mode sends false.
                val chatId = viewModel.createAppleChat(context, groupName, groupImage)

                viewModel.handleEvent(
                    NavigateToChatEvent(
                        chatId,
                        event.shouldSendWelcomeVCard
                    )
                )
            }

            TransferMode.WHATSAPP -> {
                val isNewChat = viewModel.selectedRecipients.value.isNotEmpty()
                if (isNewChat) {
                    viewModel.lowercaseRecipients()
                    viewModel.resolveSelectedContacts(context)
                    viewModel.saveNewUsers(context)
                }

                val chatId = viewModel.createWhatsAppChat(
                    context = context,
                    groupName,
                    groupImage,
                )

                // A null id means no navigation happens.
                if (chatId != null) {
                    viewModel.handleEvent(NavigateToChatEvent(chatId, false))
                }
            }

            // Messenger skips recipient preparation and passes the message text straight to chat
            // creation.
            TransferMode.FACEBOOK_MESSENGER -> {
                val chatId = viewModel.createFacebookMessengerChat(
                    context = context,
                    event.textContent,
                    groupName,
                    groupImage
                )

                if (chatId != null) {
                    viewModel.handleEvent(NavigateToChatEvent(chatId, false))
                }
            }

            TransferMode.GOOGLE_MESSAGES -> {
                val isNewChat = viewModel.selectedRecipients.value.isNotEmpty()
                if (isNewChat) {
                    viewModel.lowercaseRecipients()
                    viewModel.resolveSelectedContacts(context)
                    viewModel.saveNewUsers(context)
                }

                // Resolved users take priority; for example, with no resolved users and two
                // selected users, those two are used.
                val allUsers = viewModel.resolvedUsers.value.ifEmpty { viewModel.selectedUsers.value }
                val normalized = viewModel.normalizeRecipients(
                    allUsers,
                    viewModel.selectedRecipients.value,
                    context = context
                )
                // This expanded list is what both the lookup and the create action receive, so
                // both work on the same recipients.
                val recipients = viewModel.expandGroupedNumbers(normalized)

                // Null when no existing chat matches these recipients
                val validExistingChatId = viewModel.findOrCreateGoogleChat(recipients)

                if (validExistingChatId != null) {
                    viewModel.handleEvent(
                        NavigateToChatEvent(
                            validExistingChatId,
                            event.shouldSendWelcomeVCard
                        )
                    )
                } else {
                    // The loading state is shown only around the remote create action and is
                    // cleared before its result is checked, so a failure does not leave it
                    // showing.
                    val selectedMediaToSend2 = PickerState.GmChatCreationLoading(true)
                    viewModel.setSelectedFile(selectedMediaToSend2)
                    // An empty group name is sent as null.
                    val chatNameActionData =
                        if (groupName.isEmpty()) null else groupName
                    val createNewChatActionResult =
                        viewModel.messageRepository.performGoogleMessagesAction(
                            GoogleMessagesAction.CreateNewChat(
                                phoneNumbers = recipients,
                                groupName = chatNameActionData
                            )
                        )
                    val selectedMediaToSend3 = PickerState.GmChatCreationLoading(false)
                    viewModel.setSelectedFile(selectedMediaToSend3)

                    // On failure an error message is set and the job ends without making a local
                    // chat or navigating.
                    if (!createNewChatActionResult.isSuccess) {
                        viewModel.errorMessage.value = "Chat creation error" + ". Please try again."
                        return
                    }

                    // The local chat record is made only after the remote action succeeded, and
                    // its id drives navigation.
                    val chatId = viewModel.createGoogleMessagesChat(
                        recipients,
                        groupName,
                        groupImage
                    )

                    viewModel.handleEvent(NavigateToChatEvent(chatId, event.shouldSendWelcomeVCard))
                }
            }

            // A Cynelin-only chat is not created from this screen.
            else -> {}
        }
    }
}
