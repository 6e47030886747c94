/*
 * Keeps stored users and chats in step with Google Messages chats while the service runs. On
 * creation, a coroutine collects each chat list the chat repository emits. For every distinct
 * phone number it creates or updates a user with an RCS flag, then it creates or updates one
 * stored chat for each incoming chat that has a server chat id. The IO-backed scope is cancelled
 * on destroy.
 */
package com.cynelin.services

import injection.InjectedService
import repository.ChatRepository
import repository.UserRepository
import androidx.compose.runtime.mutableStateOf
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import timber.log.Timber
import java.util.UUID
import javax.inject.Inject

class GmService : InjectedService() {



    @Inject
    lateinit var chatRepo: ChatRepository

    @Inject
    lateinit var userRepo: UserRepository

    /**
     * SupervisorJob stops one failing child from cancelling the scope's other coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()

        scope.launch {
            // join suspends the outer coroutine until the collector ends, which happens only when
            // the flow completes or the scope is cancelled.
            listenAndSaveRcsUsers().join()

        }

    }

    override fun onDestroy() {
        // Cancelling stops the collector, so no repository writes run after the service is
        // destroyed.
        scope.cancel()
        super.onDestroy()
    }

    private fun CoroutineScope.listenAndSaveRcsUsers()= launch {
        chatRepo.observeGmChats().collect {
            it.onSuccess { chatList->
                if(chatList.isNullOrEmpty()) return@onSuccess
                val isRcsEnabled = mutableStateOf(false)
                val phoneNumberList = mutableListOf<String>()
                chatList.forEach {
                    // Each chat overwrites the flag here; it is set again for each number
                    // before that number is saved.
                    isRcsEnabled.value = it.rcsEnabled
                    it.phoneNumbers.forEach {
                        // Removes duplicate numbers across chats so each user is written once per
                        // emission; chats [a,b] and [b,c] give [a,b,c].
                        if(!phoneNumberList.contains(it)){
                            phoneNumberList.add(it)
                        }
                    }
                }
                phoneNumberList.forEach {
                    //save and update
                    isRcsEnabled.value = chatList.any { chat -> chat.rcsEnabled && chat.phoneNumbers.contains(it) }
                    val user = userRepo.getUserByPhoneOrEmailAndMode(it, TransferMode.GOOGLE_MESSAGES)
                    // Users are matched by number plus Google Messages mode; a miss inserts a new
                    // user and a hit only refreshes the RCS flag.
                    if(user == null){
                        val newUser = User(
                            phoneOrEmail = it,
                            messageTransferMode = TransferMode.GOOGLE_MESSAGES,
                            devicePhoneOrEmail = it,
                            isRcsEnabled = isRcsEnabled.value
                        )
                        userRepo.saveUser(newUser)
                    }else{
                        val updatedUser = user.copy(isRcsEnabled = isRcsEnabled.value)
                        userRepo.updateUser(updatedUser)
                    }
                }
                chatList.forEach {
                    Timber.d("RCS Phone number list: ${it.phoneNumbers}")
                    // Chats lacking a server chat id or phone numbers are skipped.
                    if(it.serverChatId != null && it.phoneNumbers.isNotEmpty()){
                        var chatToUpdate = chatRepo.getChatById(it.serverChatId)
                        if(chatToUpdate == null){
                            // Falls back to matching stored Google Messages chats by their
                            // numbers.
                            chatToUpdate = chatRepo.getChatByPhonesOrEmailsAndMessageProvider(phonesOrEmails = it.phoneNumbers, MessageProvider.GOOGLE_MESSAGES)
                        }
                        if(chatToUpdate == null){
                            // Two or more numbers make a group chat, and a missing group name
                            // becomes an empty name.
                            chatToUpdate = Chat(
                                id = UUID.randomUUID().toString(),
                                messageProvider = MessageProvider.GOOGLE_MESSAGES,
                                chatType = if(it.phoneNumbers.size > 1) ChatType.GROUP else ChatType.INDIVIDUAL,
                                userIds = it.phoneNumbers,
                                chatName = it.groupName ?: "",
                                serverChatId = it.serverChatId
                            )
                            chatRepo.insertChat(chatToUpdate)
                        }else{
                            // The incoming numbers and server id replace the old ones, and other
                            // fields are kept.
                            chatToUpdate = chatToUpdate.copy(userIds = it.phoneNumbers, serverChatId = it.serverChatId)
                            chatRepo.updateChat(chatToUpdate)
                        }
                    }
                }
            }
        }
    }

}
