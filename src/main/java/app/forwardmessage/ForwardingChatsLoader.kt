/*
 * Builds the list of chats a message can be forwarded to. It reads the users and connection flags
 * into the view model, picks the enabled providers, and loads their chats on the IO dispatcher.
 * Each chat becomes a ZalvoTixUi row with labels, avatars and initials. Users with no matching
 * one-to-one chat are then added as extra rows, one per phoneOrEmail. resultState is set last, so
 * observers see the list only after every row is built.
 */
package app.forwardmessage

import state.ConnectState
import app.storage.ConnectionStatus
import app.storage.ConnectivityType
import util.ContactLabels
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.User
import com.cynelin.ui.forward_message.ForwardMessageViewModel
import zalvotix.ZalvoTixUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Locale

class ForwardingChatsLoader(
    private val viewModel: ForwardMessageViewModel,
) {

    /**
     * Must be called from a coroutine. allChats is assigned before the row building and the
     * new-user check, both of which read it.
     */
    suspend fun load() {
        viewModel.users = viewModel.userRepository.getAllUsers()
        // The same preference is read again below to decide whether SMS/MMS chats are included.
        viewModel.flagState.value = viewModel.sharedPrefsStorage.sharedPreferences.getBoolean("isCynelinDefaultSmsApplication", false)
        viewModel.connectionState.value = viewModel.sharedPrefsStorage.getConnectionStatus(ConnectivityType.APPLE)
        viewModel.transferState.value = viewModel.sharedPrefsStorage.getConnectionStatus(ConnectivityType.WHATSAPP)

        // Providers whose chats can be forwarded to
        val providers = ArrayList<MessageProvider>().apply {
            if (viewModel.sharedPrefsStorage.sharedPreferences.getBoolean("isCynelinDefaultSmsApplication", false)) {
                add(MessageProvider.SMS_MMS)
            }
            // Each ACTIVATED type adds its provider in enum order, after SMS_MMS if that was
            // added; the list can end up empty.
            for (providerCode in ConnectivityType.values()) {
                if (viewModel.sharedPrefsStorage.getConnectionStatus(providerCode) == ConnectionStatus.ACTIVATED) {
                    val messageProvider = when (providerCode) {
                        ConnectivityType.APPLE -> MessageProvider.APPLE
                        ConnectivityType.WHATSAPP -> MessageProvider.WHATSAPP
                        ConnectivityType.FACEBOOK -> MessageProvider.FACEBOOK_MESSENGER
                        ConnectivityType.GOOGLE -> MessageProvider.GOOGLE_MESSAGES
                    }
                    add(messageProvider)
                }
            }
        }

        viewModel.allChats = withContext(Dispatchers.IO) {
            viewModel.chatRepository.getChatsByProviders(providers)
        }.toMutableList()

        Timber.d("Forward message messageProvider.. null")
        Timber.d("Forward message mediaToForward.. null")
        Timber.d("Forward message messageToForward.. null")

        // Chats with no userIds are dropped. For each remaining chat, the label, avatar and
        // initial lists are filled separately and need not have equal lengths.
        val chats = viewModel.allChats.filter { it.userIds.isNotEmpty() }
            .map { chat ->
                val usersPhoneOrEmailIds = ArrayList<String>()
                val usersAvatars = ArrayList<String>()
                val usersInitials = ArrayList<String>()
                chat.userIds.forEach { userPhoneOrEmail ->
                    val messageTransferMode = when (chat.messageProvider) {
                        MessageProvider.APPLE -> TransferMode.IMESSAGE
                        MessageProvider.SMS_MMS -> TransferMode.SMS_MMS
                        MessageProvider.GOOGLE_MESSAGES -> TransferMode.GOOGLE_MESSAGES
                        MessageProvider.FACEBOOK_MESSENGER -> TransferMode.FACEBOOK_MESSENGER
                        MessageProvider.WHATSAPP -> TransferMode.WHATSAPP
                        else -> TransferMode.CYNELIN
                    }
                    Timber.d("Forward screen.. message transfer mode is: $messageTransferMode")
                    // A user matches only when both phoneOrEmail and transfer mode agree, and the
                    // first match wins; a contact stored under another transfer mode is treated as
                    // unknown here.
                    val user = viewModel.users.firstOrNull { it.phoneOrEmail == userPhoneOrEmail && it.messageTransferMode == messageTransferMode }

                    if (user != null) {
                        usersPhoneOrEmailIds.add(if (user.name != "") user.name else user.phoneOrEmail)
                        if (user.phoneOrEmail == "" || user.avatar == null || user.avatar == "") {
                            // A name that is itself a phone number or email gets an empty avatar
                            // and no initials.
                            if (ContactLabels.isValidPhoneNumber(user.name) || ContactLabels.isValidEmail(user.name)) {
                                usersAvatars.add("")
                            } else {
                                // In a chat with more than one user, an empty placeholder avatar
                                // is added alongside the initials; a one-to-one chat gets initials
                                // only.
                                if (chat.userIds.size > 1) {
                                    usersAvatars.add("")
                                }
                                val userNameArray = user.name.split(" ")
                                // At most two initials are kept: "Mary Ann Lee" gives M and A,
                                // "Cher" gives C, and an empty word from a double space gives an
                                // empty string.
                                val userNameSize = if (userNameArray.size == 1) 1 else 2
                                val userNameInitial =
                                    userNameArray.map { name -> if (name.isNotEmpty()) name[0].toString() else name }.take(userNameSize)
                                usersInitials.addAll(userNameInitial)
                            }
                        } else {
                            usersAvatars.add(user.avatar ?: "")
                        }
                    } else {
                        Timber.d("Does this user exist. Will it enter here")

                        // With no matching user, the raw id becomes the label, and initials come
                        // from the id by the same two-word rule.
                        usersPhoneOrEmailIds.add(userPhoneOrEmail)
                        if (ContactLabels.isValidPhoneNumber(userPhoneOrEmail) || ContactLabels.isValidEmail(userPhoneOrEmail)) {
                            usersAvatars.add("")
                        } else {
                            val userIdArray = userPhoneOrEmail.split(" ")
                            val userIdInitialSize = if (userIdArray.size == 1) 1 else 2
                            val userIdInitial =
                                userIdArray.map { name -> if (name.isNotEmpty()) name[0].toString() else name }.take(userIdInitialSize)
                            usersInitials.addAll(userIdInitial)
                        }
                    }
                }
                ZalvoTixUi(chat, true, usersPhoneOrEmailIds, emptyList(), usersAvatars, usersInitials)
            }.toMutableList()

        // Users without a one-to-one chat in their own transfer mode; users without a device contact id match any chat
        val newUsers = viewModel.users.filter { user ->
            val isInChats = viewModel.allChats.find {
                val chatTransferMode = when (it.messageProvider) {
                    MessageProvider.APPLE -> TransferMode.IMESSAGE.transferMode
                    MessageProvider.SMS_MMS -> TransferMode.SMS_MMS.transferMode
                    MessageProvider.GOOGLE_MESSAGES -> TransferMode.GOOGLE_MESSAGES.transferMode
                    MessageProvider.FACEBOOK_MESSENGER -> TransferMode.FACEBOOK_MESSENGER.transferMode
                    MessageProvider.WHATSAPP -> TransferMode.WHATSAPP.transferMode
                }
                ((it.userIds.size == 1 && it.userIds[0] == user.phoneOrEmail && chatTransferMode == user.messageTransferMode.transferMode)) || user.deviceContactId.isEmpty()
            }

            isInChats == null
        }

        // groupBy keeps the order in which keys first appear, so groups follow the
        // case-insensitive name order and each group starts with its alphabetically first user.
        // For example, "bob" and "Alice" sharing one number give a single row labelled Alice.
        val newUsersGroupedByPhoneNumbers = newUsers.sortedWith(ForwardingChatsLoader.NameComparator()).groupBy { it.phoneOrEmail }

        Timber.d("Forward screen.. All users are: ${viewModel.users.size}, correct users size is: ${newUsersGroupedByPhoneNumbers.size}")

        for ((_, newUsers) in newUsersGroupedByPhoneNumbers) {
            if (newUsers.isNotEmpty()) {
                // Only the first user of each group becomes a row, and its phoneOrEmail is passed
                // as the avatar list.
                val usersPhoneOrEmailIds = listOf(if (newUsers[0].name != "") newUsers[0].name else newUsers[0].phoneOrEmail)
                val usersAvatars = listOf(newUsers[0].phoneOrEmail)

                chats.add(
                    ZalvoTixUi(usersPhoneOrEmailIds, usersAvatars)
                )
            }
        }
        // Rows for new users come after all chat rows in the published list.
        viewModel.resultState.value = ConnectState.ForwardMessageLoaded(chats)
    }

    /**
     * Names are lowercased with Locale.ROOT, so case is ignored whatever the device locale.
     * Because sortedWith is stable, users with equal names keep their order from users.
     */
    class NameComparator : Comparator<User> {
        override fun compare(o1: User, o2: User): Int {
            return o1.name.lowercase(Locale.ROOT).compareTo(o2.name.lowercase(Locale.ROOT))
        }
    }
}
