/*
 * Loads one chat's participants for display and funnels chat edits through helper classes that
 * receive this view model. getChatParticipants stores the chat in chatState. It then picks the
 * transfer mode that matches the chat's provider and publishes only the users that use that mode,
 * adjusting each user's mode in place. The rename and contact-picker actions build a helper with
 * this view model and invoke it inside viewModelScope. Dialog selection and the stored theme are
 * plain observable state.
 */
package com.cynelin.ui.chat_participants

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import changetheme.ThemeMode

import android.content.Context
import android.net.Uri
import chatparticipants.ChangeChatImageEffect
import chatparticipants.CreateNewContactEffect
import chatparticipants.EditExistingContactCoroutine
import chatparticipants.GroupChatAction
import chatparticipants.RenameChatCoroutine

import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.User

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import repository.ChatRepository
import app.repository.UserRepoImpl

import state.ConnectState

import app.storage.SharedPrefsStorage

class ChatParticipantsViewModel(
    val repository: ChatRepository,
    val userRepo: UserRepoImpl,
    sharedPrefsStorage: SharedPrefsStorage,
) : ViewModel() {
    /**
     * Compose state that starts as Initial(null) and becomes ForwardMessageLoaded once
     * getChatParticipants finishes, including when the chat is missing.
     */
    val participantsState = mutableStateOf<ConnectState<List<User>>>(ConnectState.Initial(null))
    /**
     * A null value means no participant action is selected; onDialogStateChange only stores
     * actions that are enabled.
     */
    val selectedParticipant = mutableStateOf<GroupChatAction?>(null)

    val chatState = MutableStateFlow<Chat?>(null)
    val chat = chatState.asStateFlow()

    /**
     * The LIGHT default is replaced in init, so any reader after construction sees the stored
     * theme.
     */
    val selectedTheme = MutableStateFlow(ThemeMode.LIGHT)

    /**
     * Only ever set to true in this class and never reset. It records that a participant's
     * transfer mode was rewritten to CYNELIN.
     */
    var messageTransferModeChanged = false

    init {
        selectedTheme.value = sharedPrefsStorage.selectedTheme
    }

    /**
     * The work runs in a coroutine, so both states update later. chatState is written before the
     * users load, and it is written even when it is null.
     */
    fun getChatParticipants(chatId: String) {
        viewModelScope.launch {
            val currentChat = repository.getChatById(chatId)
            chatState.value = currentChat
            val provider = currentChat?.messageProvider
            // A null chat, or any provider not listed, maps to CYNELIN.
            val transferMode = when (provider) {
                MessageProvider.APPLE -> TransferMode.IMESSAGE
                MessageProvider.SMS_MMS -> TransferMode.SMS_MMS
                MessageProvider.WHATSAPP -> TransferMode.WHATSAPP
                MessageProvider.GOOGLE_MESSAGES -> TransferMode.GOOGLE_MESSAGES
                else -> TransferMode.CYNELIN
            }
            // An unknown chat id yields an empty, loaded list rather than an error state.
            if (currentChat == null) {
                participantsState.value = ConnectState.ForwardMessageLoaded(emptyList<User>())
                return@launch
            }
            participantsState.value = ConnectState.ForwardMessageLoaded(
                currentChat!!.userIds.let {
                    // Users whose mode differs from the chat's mode are dropped, so a WHATSAPP
                    // chat drops a user stored as SMS_MMS.
                    userRepo.getUsersByPhonesOrEmails(it).filter {
                        it.messageTransferMode == transferMode
                    }.map {
                        // In a Cynelin chat, every listed user object is switched to CYNELIN in
                        // place before it is published.
                        if (currentChat.isCynelinChat) {
                            it.messageTransferMode = TransferMode.CYNELIN
                            messageTransferModeChanged = true
                        } else {
                            // Known modes are kept, anything else falls back to SMS/MMS
                            when {
                                // These branches only see users that already passed the filter. An
                                // example is a chat that is not flagged Cynelin but whose provider
                                // maps to CYNELIN: its users arrive as CYNELIN, reach the else
                                // branch and become SMS_MMS.
                                it.messageTransferMode == TransferMode.IMESSAGE -> it.messageTransferMode = TransferMode.IMESSAGE
                                it.messageTransferMode == TransferMode.SMS_MMS -> it.messageTransferMode = TransferMode.SMS_MMS
                                it.messageTransferMode == TransferMode.WHATSAPP -> it.messageTransferMode = TransferMode.WHATSAPP
                                it.messageTransferMode == TransferMode.GOOGLE_MESSAGES -> it.messageTransferMode = TransferMode.GOOGLE_MESSAGES
                                else -> it.messageTransferMode = TransferMode.SMS_MMS
                            }
                        }
                        it
                    }
                }
            )
        }
    }

    fun updateChatName(chatId: String, newTitle: String, context: Context) {
        // The helper is constructed with this view model and invoked at once inside the launched
        // coroutine.
        viewModelScope.launch { RenameChatCoroutine(this@ChatParticipantsViewModel, chatId, newTitle)() }
    }

    fun updateChatImage(chatId: String, uri: Uri, context: Context) {
        viewModelScope.launch { ChangeChatImageEffect(uri, context, this@ChatParticipantsViewModel, chatId) }
    }

    /** A contact picked from the device is matched to the chat's users, then the list reloads. */
    fun onContactAdded(chat: Chat, contactId: String?, contactName: String, context: Context) {
        viewModelScope.launch { EditExistingContactCoroutine(chat, contactId, this@ChatParticipantsViewModel, contactName, context)() }
    }

    /** After the device's contact editor returns, new contacts are read in and the list reloads. */
    fun onContactEdited(chat: Chat, context: Context) {
        viewModelScope.launch { CreateNewContactEffect(chat, this@ChatParticipantsViewModel, context) }
    }

    /**
     * Picking a disabled action clears any existing selection instead of keeping it.
     */
    fun onDialogStateChange(participant: GroupChatAction) {
        selectedParticipant.value = if (participant.enabled) participant else null
    }
}
