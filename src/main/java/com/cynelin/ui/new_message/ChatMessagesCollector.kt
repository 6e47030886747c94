/*
 * Maps stored messages to UI messages and publishes them as a ForwardMessageLoaded state.
 */
package com.cynelin.ui.new_message

import com.cynelin.peristance.room.entity.MessageWithData
import state.ConnectState

            fun NewMessageViewModel.collectMessages(userImage: List<MessageWithData>) {
                val messages = userImage.map { message -> messageRepository.toMessageUi(message) }
                // isLoading is turned off here only when the list is empty.
                if (isLoading.value && messages.isEmpty()) {
                    isLoading.value = false
                }
                messagesState.value =
                    ConnectState.ForwardMessageLoaded(messages)
            }
