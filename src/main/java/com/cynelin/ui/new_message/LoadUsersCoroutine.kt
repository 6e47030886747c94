/*
 * Loads every stored user, keeps only those whose transfer mode has its service activated, and
 * stores them in allContacts along with a mutable list of all messages with their data.
 */
package com.cynelin.ui.new_message

import com.cynelin.core.data.model.TransferMode
import app.storage.ConnectionStatus
import util.isValidEmail

suspend fun NewMessageViewModel.loadUsers() {
    // 1: iMessage, 2: WhatsApp, 4: Google Messages
    val usersConnectionStatus = sharedPrefsStorage.getConnectionStatus(1)
    val whatsAppConnectionStatus = sharedPrefsStorage.getConnectionStatus(2)
    val googleMessagesConnectionStatus = sharedPrefsStorage.getConnectionStatus(4)
    val allContactsFromDb = userRepo.getAllUsers()
    val filteredContacts = allContactsFromDb.filter {
        when (it.messageTransferMode) {
            TransferMode.WHATSAPP -> whatsAppConnectionStatus == ConnectionStatus.ACTIVATED
            // Google Messages contacts also need an identifier that passes isValidEmail; SMS/MMS
            // contacts are kept whatever the status, and any other mode is dropped.
            TransferMode.GOOGLE_MESSAGES -> googleMessagesConnectionStatus == ConnectionStatus.ACTIVATED && isValidEmail(it.phoneOrEmail)
            TransferMode.IMESSAGE -> usersConnectionStatus == ConnectionStatus.ACTIVATED
            TransferMode.SMS_MMS -> true
            else -> false
        }
    }
    allContacts = filteredContacts
    messagesWithData = messageRepository.messagesDao.getAllMessagesWithData().toMutableList()
}
