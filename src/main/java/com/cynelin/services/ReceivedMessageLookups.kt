package com.cynelin.services

import app.repository.ChildEvents
import app.repository.CheckNewUserCoroutine
import app.repository.UserRepoImpl
import app.storage.AccountPrefs
import app.storage.SharedPrefsStorage
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.network.FacebookMessage
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.User
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import crypto.FirebaseHelper
import kotlinx.coroutines.withContext
import repository.ChatRepository

// The sender and chat lookups of received messages, in the form the push and sync services call
// them.

/** The Messenger address book (users/<uid>/facebookMessenger/addressBook). */
fun ChildEvents.getFacebookAddressBookReference(database: FirebaseDatabase, session: AccountPrefs, auth: FirebaseAuth): DatabaseReference? =
    FirebaseHelper.facebookMessengerRef(database, session, auth)?.child("addressBook")

suspend fun UserRepoImpl.getUserByFacebookMessage(message: FacebookMessage): User = getFacebookMessageSender(message)

/** The stored user with this id and mode, stored first (named by the id) when new. */
suspend fun UserRepoImpl.getUserByPhoneOrEmail(phoneOrEmail: String, messageTransferMode: TransferMode): User =
    withContext(ioDispatcher) { CheckNewUserCoroutine(this@getUserByPhoneOrEmail, phoneOrEmail, messageTransferMode).run() }

/** The Messenger chat of a group id (or of the sender when empty), created when missing. */
suspend fun ChatRepository.getChatByGroupChatId(groupChatId: String, user: String): Chat = getFacebookChat(groupChatId, user)!!

/** The Google Messages chat of a server chat id, created when missing. */
suspend fun ChatRepository.getChatByPhone(isGroup: Boolean, user: String, phoneOrEmail: String): Chat =
    getGoogleMessagesChat(phoneOrEmail, user, isGroup)

/** The iMessage or WhatsApp chat of a group id (or of the sender when empty), created when missing. */
suspend fun ChatRepository.getChatByPhoneOrEmailAndMessageProvider(phoneOrEmail: String, messageProvider: MessageProvider, gid: String): Chat =
    getChatForReceivedMessage(gid, messageProvider, phoneOrEmail)

val SharedPrefsStorage.prefs get() = sharedPreferences
