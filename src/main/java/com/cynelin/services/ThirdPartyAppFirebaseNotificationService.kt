/*
 * Takes push messages whose data carries a JSON "payload" for third-party chat apps and stores
 * each one locally, then may post a notification. The payload is parsed once to read its messenger
 * type, then parsed again into a Google, iMessage/WhatsApp or Facebook response that the matching
 * handler maps, validates and stores. Each handler resolves the sender user and chat through the
 * repositories, saves the message, marks the chat unread and asks the delete check whether to
 * clear the relayed copy in the realtime database. A notification is posted only when the app is
 * not in the foreground or the sync result passed in is true, and the chat and per-app settings
 * allow it. All payload handling runs on one IO scope under a shared mutex, so handlers never run
 * concurrently with each other.
 */
package com.cynelin.services

import analytics.Analytics
import analytics.AnalyticsEvent
import androidx.core.content.edit
import app.notify.FacebookUserInfoCallback
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import app.services.ThirdPartyAppFirebaseNotificationServiceBase
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.Moshi
import com.cynelin.CynelinApp
import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.network.FacebookAddressBookUserInfo
import com.cynelin.core.network.FacebookMessage
import com.cynelin.core.network.GoogleMessage
import com.cynelin.core.network.IMessageOrWhatsappMessage
import com.cynelin.core.network.ThirdPartyAppMessage
import com.cynelin.core.network.ThirdPartyAppMessageResponse
import com.cynelin.core.network.ThirdPartyAppMessengerTypeResponse
import com.cynelin.core.network.mapMessageResponseToThirdPartyAppMessage
import com.cynelin.core.network.validateFacebookMessageResponse
import com.cynelin.core.network.validateGoogleMessageResponse
import com.cynelin.core.network.validateIMessageOrWhatsAppMessageResponse
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.MessageWithData
import dagger.hilt.android.AndroidEntryPoint
import database.facebookMessagesReference
import database.googleMessagesReference
import database.iMessagesReference
import crypto.readValueOnce
import database.whatsappMessagesReference
import crypto.FileHelper
import helpers.FirebaseHelper
import java.io.File
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.notifications.NotificationHelper
import app.notifications.showMessageNotification
import app.storage.AccountPrefs
import app.storage.ChatApp
import app.storage.SharedPrefsStorage
import repository.ChatRepository
import app.repository.ChildEvents
import repository.MessageRepo
import repository.UserRepository
import sync.ChatSyncer
import timber.log.Timber

@AndroidEntryPoint
class ThirdPartyAppFirebaseNotificationService : ThirdPartyAppFirebaseNotificationServiceBase() {

    @Inject
    lateinit var firebaseDatabase: FirebaseDatabase

    @Inject
    lateinit var firebaseHelper: FirebaseHelper

    @Inject
    lateinit var firebaseAuth: FirebaseAuth

    /**
     * Account preferences, used for the token flag and for building the per-account database
     * references.
     */
    @Inject
    lateinit var ss: AccountPrefs

    /**
     * Supplies the logged-in email for logs, the per-app notification statuses and the
     * "isWebAppActive" flag read by the delete check.
     */
    @Inject
    lateinit var sp: SharedPrefsStorage

    @Inject
    lateinit var userRepo: UserRepository

    @Inject
    lateinit var chatRepo: ChatRepository

    @Inject
    lateinit var messageRepo: MessageRepo

    @Inject
    lateinit var moshi: Moshi

    @Inject
    lateinit var fileHelper: FileHelper

    @Inject
    lateinit var firebaseRepo: ChildEvents

    @Inject
    lateinit var analytics: Analytics

    /**
     * The SupervisorJob keeps one failed message job from cancelling the scope or the jobs of
     * other messages.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Held for the whole handling of a payload, so a second push waits until the first one is
     * stored and cleaned up.
     */
    val mutex = Mutex()

    val testerEmails: List<String> = listOf(
        "tester1@mail.example",
        "tester2@mail.example",
        "tester3@mail.example",
        "tester4@mail.example",
        "tester5@mail.example"
    )

    /**
     * Returns at once and does all the work in a coroutine, so slow database and storage calls
     * never block the messaging callback.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("FirebasePushNotification - Notification received with data: ${remoteMessage.data}")
        scope.launch {
            mutex.withLock {
                // withLock releases the mutex in a finally block, so these early returns do not
                // leave it locked.
                if (remoteMessage.data.isEmpty()) return@launch
                val payload = remoteMessage.data["payload"] ?: return@launch
                try {
                    // This first pass reads only messengerType, and the same JSON string is
                    // decoded again below into the concrete response type.
                    val typeResponse = moshi.adapter(ThirdPartyAppMessengerTypeResponse::class.java).fromJson(payload)
                    if (typeResponse == null || typeResponse.messengerType.isEmpty()) return@launch
                    // "RCS" maps to Google, "IM" and "WA" share one response type, "FB" maps to
                    // Facebook, and any other type drops the payload.
                    val messageResponse: ThirdPartyAppMessageResponse? =
                        when (typeResponse.messengerType) {
                            "RCS" -> {
                                Timber.d("payload: $payload")
                                moshi.adapter(ThirdPartyAppMessageResponse.GoogleMessageResponse::class.java).fromJson(payload) as ThirdPartyAppMessageResponse?
                            }

                            "IM", "WA" ->
                                moshi.adapter(ThirdPartyAppMessageResponse.IMessageOrWhatsappMessageResponse::class.java).fromJson(payload)

                            "FB" -> {
                                moshi.adapter(ThirdPartyAppMessageResponse.FacebookMessageResponse::class.java).fromJson(payload)
                            }

                            else -> return@launch
                        }
                    // Runs only for a known messenger type. Its result becomes showNotification in
                    // the handler, where true forces a notification even while the app is in the
                    // foreground.
                    val carModo = ChatSyncer.sync(applicationContext)
                    Timber.d("CAR MODE 11: $carModo")
                    // A null result from fromJson falls to the empty else, and a response that
                    // fails validation is dropped before anything is stored.
                    when (messageResponse) {
                        is ThirdPartyAppMessageResponse.IMessageOrWhatsappMessageResponse -> {
                            if (!messageResponse.validateIMessageOrWhatsAppMessageResponse()) return@launch
                            handleIMessageOrWhatsappMessageResponse(this@ThirdPartyAppFirebaseNotificationService, messageResponse, carModo)
                        }

                        is ThirdPartyAppMessageResponse.FacebookMessageResponse -> {
                            if (!messageResponse.validateFacebookMessageResponse()) return@launch
                            handleFacebookMessageResponse(this@ThirdPartyAppFirebaseNotificationService, messageResponse, carModo)
                        }

                        is ThirdPartyAppMessageResponse.GoogleMessageResponse -> {
                            if (!messageResponse.validateGoogleMessageResponse()) return@launch
                            handleGoogleMessageResponse(this@ThirdPartyAppFirebaseNotificationService, messageResponse, carModo)
                        }

                        else -> {}
                    }
                } catch (e: Exception) {
                    // Catches parse errors and any exception thrown by a handler, including a null
                    // save result, so a bad payload is only logged.
                    Timber.i("FirebasePushNotification payload handle error: ${e.message}. Notification payload: $payload")
                }
            }
        }
    }

    /**
     * Stores a flag in ss.prefs saying the token must be pushed, then passes the new token to the
     * helper.
     */
    override fun onNewToken(token: String) {
        Timber.d("cynelin_firebase_push: new token received")
        ss.prefs.edit { putBoolean("should_update_fcm_token", true) }
        firebaseHelper.updateFcmToken(token)
    }

    /**
     * Reads every dependency through the service argument. Looks up the sender in the Facebook
     * address book, maps the response with that info, stores the message and then runs the delete
     * check and notification logic.
     */
    suspend fun handleFacebookMessageResponse(
        service: ThirdPartyAppFirebaseNotificationService,
        newMessageResponse: ThirdPartyAppMessageResponse.FacebookMessageResponse,
        showNotification: Boolean
    ) {
        Timber.d("FirebasePushNotification - newMessageResponse: $newMessageResponse")
        val email = service.sp.loggedInEmail
        Timber.i("Received message log for $email -> newMessageResponse: $newMessageResponse")
        // A null address book reference leaves the query null, and the suspend block below then
        // resumes with null user info.
        val facebookUserInfoQuery = service.firebaseRepo.getFacebookAddressBookReference(
            service.firebaseDatabase, service.ss, service.firebaseAuth
        )?.child(newMessageResponse.senderId ?: "")
        // Resumes once the sender's address book entry has been read, or with null when there is
        // no address book reference
        val facebookUserInfo = suspendCoroutine<FacebookAddressBookUserInfo?> { continuation ->
            if (facebookUserInfoQuery != null) {
                try {
                    facebookUserInfoQuery.addListenerForSingleValueEvent(FacebookUserInfoCallback(continuation))
                } catch (e: CancellationException) {
                    Timber.e("Error message: ${e.message}")
                    continuation.resume(null)
                }
            } else {
                continuation.resume(null)
            }
        }
        Timber.d("FirebasePushNotification - facebookUserInfo: $facebookUserInfo")
        // A null mapping ends the handler before any user, chat or message is touched.
        val newAppMessage = newMessageResponse.mapMessageResponseToThirdPartyAppMessage(facebookUserInfo) as FacebookMessage? ?: return
        // The trimmed and lowercased copy is only logged. The lookups and the save below receive
        // newAppMessage unchanged.
        val handledNewMessage = newAppMessage.copy(
            senderName = newAppMessage.senderName.trim().lowercase(Locale.ROOT),
            groupChatId = newAppMessage.groupChatId.trim()
        )
        Timber.i("Received message log for $email -> newMessageResponse mapped to $handledNewMessage")

        val handledUser = service.userRepo.getUserByFacebookMessage(newAppMessage)
        val handledChat = service.chatRepo.getChatByGroupChatId(
            groupChatId = newAppMessage.groupChatId, user = handledUser.serverId
        )

        // A null save result throws here, which ends handling before analytics, the unread flag
        // and the remote delete.
        val handledMessage =
            service.messageRepo.saveFacebookMessageToDb(message = newAppMessage, chatId = handledChat.id)!!

        // Event codes used by the handlers: 1 or 2 from the iMessage/WhatsApp handler, 3 for
        // Facebook and 4 for Google.
        service.analytics.track(AnalyticsEvent.MessageReceived(3))
        // Read after the save, so the new message is included if it is stored unread. The list
        // feeds the notification body.
        val messagesWithData: List<MessageWithData> = service.messageRepo.getMessagesWithData(handledChat.id).filter { !it.message.isRead }
        service.chatRepo.toggleChatReadStatus(handledChat.id, read = false)
        Timber.i("Received message log for $email -> Message data handled -> handledMessage: $handledMessage, handled chat: $handledChat, handled user: $handledUser")
        // Runs only after the local save succeeded. If an earlier step throws, the relayed copy
        // stays in the database.
        service.checkIfShouldDeleteReceivedMessageOnFirebase(newAppMessage)

        // Equals "not in foreground, or showNotification". For example, foreground with
        // showNotification false skips the notification, while foreground with true still shows
        // it.
        if (!(CynelinApp.isInForeground && !showNotification)) {
            handledChat.apply {
                // These returns leave the whole handler because apply is inline. The message is
                // already saved, so only the notification is skipped.
                if (isMuted || isHidden) return
                // The Facebook Messenger status must be exactly 1, so any other stored value turns
                // notifications off for this app.
                if (service.sp.getNotificationStatus(ChatApp.FACEBOOK_MESSENGER) != 1) return
            }
            val chatParticipants = service.userRepo.getUsersByPhonesOrEmails(phonesOrEmails = handledChat.userIds)
            // The chat is read again by id so the notification sees it after the unread toggle.
            // senderName falls back to phoneOrEmail when the user name is empty.
            NotificationHelper.showMessageNotification(
                messageTransferMode = TransferMode.FACEBOOK_MESSENGER,
                user = handledUser,
                chatParticipants = chatParticipants,
                messagesWithData = messagesWithData,
                chat = service.chatRepo.getChatById(handledChat.id),
                chatId = handledChat.id,
                senderName = if (handledUser.name.isNotEmpty()) handledUser.name else handledUser.phoneOrEmail,
                text = handledMessage.text,
                timestamp = handledMessage.timestamp,
                emojiReaction = null,
                reactedMessage = null,
                context = service,
                isCarMode = showNotification
            )
        }
    }

    /**
     * Needs no extra lookup because the response itself carries the sender. Otherwise it follows
     * the same store, unread, delete and notify order as the Facebook handler.
     */
    suspend fun handleGoogleMessageResponse(
        service: ThirdPartyAppFirebaseNotificationService,
        newMessageResponse: ThirdPartyAppMessageResponse.GoogleMessageResponse,
        showNotification: Boolean
    ) {
        Timber.d("FirebasePushNotification - newMessageResponse: $newMessageResponse")
        // Reads the email straight from ss.prefs rather than sp.loggedInEmail. The value is used
        // only in log lines.
        val email = service.ss.prefs.getString("user_email", null)
        Timber.i("Received message log for $email -> newMessageResponse: $newMessageResponse")
        val googleUserInfo = newMessageResponse.senderId
        Timber.d("FirebasePushNotification - googleUserInfo: $googleUserInfo")
        // A missing senderId drops the message before mapping, and the value is not used after
        // this check.
        if (googleUserInfo == null) return
        val newAppMessage = newMessageResponse.mapMessageResponseToThirdPartyAppMessage() as GoogleMessage? ?: return
        // Only id is trimmed. The copy drives the user and chat lookups, while the save below
        // receives the untrimmed newAppMessage.
        val handledNewMessage = newAppMessage.copy(
            id = newAppMessage.id.trim(),
            senderPhoneNumber = newAppMessage.senderPhoneNumber
        )
        Timber.d("FirebasePushNotification - Received new ${handledNewMessage.messageProvider} message:  $handledNewMessage")

        Timber.i("Received message log for $email -> newMessageResponse mapped to $handledNewMessage")
        // A null provider throws here and is caught in onMessageReceived, so nothing is stored.
        val messageTransferMode = MessageProvider.toMessageTransferMode(handledNewMessage.messageProvider!!)

        val handledUser = service.userRepo.getUserByPhoneOrEmail(
            phoneOrEmail = handledNewMessage.senderPhoneNumber,
            messageTransferMode = messageTransferMode
        )
        // The chat is looked up by the message's chatId together with its group flag, not by the
        // sender's phone.
        val handledChat = service.chatRepo.getChatByPhone(
            isGroup = handledNewMessage.isGroup, user = handledUser.phoneOrEmail, phoneOrEmail = handledNewMessage.chatId
        )

        val handledMessage = service.messageRepo.saveGoogleMessageToDb(
            message = newAppMessage, userName = handledUser.name, chatId = handledChat.id
        )

        service.analytics.track(AnalyticsEvent.MessageReceived(4))
        val messagesWithData: List<MessageWithData> = service.messageRepo.getMessagesWithData(handledChat.id).filter { !it.message.isRead }
        service.chatRepo.toggleChatReadStatus(handledChat.id, read = false)
        Timber.i("Received message log for $email -> Message data handled -> handledMessage: $handledMessage, handled chat: $handledChat, handled user: $handledUser")
        service.checkIfShouldDeleteReceivedMessageOnFirebase(newAppMessage)

        if (!(CynelinApp.isInForeground && !showNotification)) {
            handledChat.apply {
                if (isMuted || isHidden) return
                if (service.sp.getNotificationStatus(ChatApp.GOOGLE_MESSAGES) != 1) return
            }
            val chatParticipants = service.userRepo.getUsersByPhonesOrEmails(phonesOrEmails = handledChat.userIds)
            NotificationHelper.showMessageNotification(
                messageTransferMode = TransferMode.GOOGLE_MESSAGES,
                user = handledUser,
                chatParticipants = chatParticipants,
                messagesWithData = messagesWithData,
                chat = service.chatRepo.getChatById(handledChat.id),
                chatId = handledChat.id,
                senderName = if (handledUser.name.isNotEmpty()) handledUser.name else handledUser.phoneOrEmail,
                text = handledMessage.text,
                timestamp = handledMessage.timestamp,
                emojiReaction = null,
                reactedMessage = null,
                context = service,
                isCarMode = showNotification
            )
        }
    }

    /**
     * Normalizes the sender and group id, downloads attachments, marks the message handled on
     * mobile, then stores it as a message or as a reaction. Runs the delete check before deciding
     * on a notification.
     */
    suspend fun handleIMessageOrWhatsappMessageResponse(
        service: ThirdPartyAppFirebaseNotificationService,
        newMessageResponse: ThirdPartyAppMessageResponse.IMessageOrWhatsappMessageResponse,
        showNotification: Boolean
    ) {
        val email = service.sp.loggedInEmail
        Timber.i("Received message log for $email -> newMessageResponse: $newMessageResponse")
        val newAppMessage = newMessageResponse.mapMessageResponseToThirdPartyAppMessage() as IMessageOrWhatsappMessage? ?: return
        // The sender is trimmed and lowercased, so " Bob@Mail " and "bob@mail" resolve to the same
        // user. A null gid stays null.
        val handledNewAppMessage = newAppMessage.copy(
            sender = newAppMessage.sender.trim().lowercase(Locale.ROOT),
            gid = newAppMessage.gid?.trim()
        )

        Timber.d("FirebasePushNotification - Received new ${handledNewAppMessage.messageProvider} message:  $handledNewAppMessage")
        Timber.i("Received message log for $email -> newMessageResponse mapped to $handledNewAppMessage")

        // Runs before the save because the download writes the local path into each attachment's
        // fileDownloadUrl. copy() is shallow, so these are the same attachment objects that get
        // saved.
        if (handledNewAppMessage.attachments != null)
            service.downloadMediaFileFromFirebase(handledNewAppMessage)

        // Awaits a write of handledOnMobile for Apple and WhatsApp messages before the local save.
        // Any other exception from that write ends this handler.
        service.markMessageHandledOnMobile(handledNewAppMessage.messageProvider!!, handledNewAppMessage.id)

        val handledUser = service.userRepo.getUserByPhoneOrEmail(
            phoneOrEmail = handledNewAppMessage.sender,
            messageTransferMode = MessageProvider.toMessageTransferMode(handledNewAppMessage.messageProvider)
        )

        // A missing gid is passed as an empty string.
        val handledChat = service.chatRepo.getChatByPhoneOrEmailAndMessageProvider(
            phoneOrEmail = handledUser.phoneOrEmail,
            messageProvider = handledNewAppMessage.messageProvider,
            gid = handledNewAppMessage.gid ?: ""
        )

        var messagesWithData: List<MessageWithData> = emptyList()

        var handledMessage: Message? = null
        // A null or empty reaction means an ordinary message, which is saved and counted.
        // Otherwise only Apple reactions are stored and WhatsApp reactions are not kept locally.
        if (handledNewAppMessage.reaction.isNullOrEmpty()) {
            handledMessage = service.messageRepo.saveMessageToDb(
                message = handledNewAppMessage,
                userName = handledUser.name,
                chatId = handledChat.id,
                messageTransferMode = MessageProvider.toMessageTransferMode(handledNewAppMessage.messageProvider)
            )
            // Stays an empty list on the reaction path, so a reaction notification gets no unread
            // message history.
            messagesWithData = service.messageRepo.getMessagesWithData(handledChat.id).filter { !it.message.isRead }
            handledMessage?.apply {
                // messageTransferMode here is the saved Message's property. IMESSAGE sends code 1
                // and any other mode sends 2, and nothing is sent when the save returns null.
                service.analytics.track(AnalyticsEvent.MessageReceived(if (messageTransferMode == TransferMode.IMESSAGE) 1 else 2))
            }
        } else {
            when (handledNewAppMessage.messageProvider) {
                MessageProvider.APPLE -> service.messageRepo.saveReactionToDb(message = handledNewAppMessage)
                else -> {}
            }
        }
        // Runs on both paths, so a reaction alone also marks the chat unread.
        service.chatRepo.toggleChatReadStatus(handledChat.id, read = false)
        Timber.i("Received message log for $email -> Message data handled -> handledMessage: $handledMessage, handled chat: $handledChat, handled user: $handledUser")
        service.checkIfShouldDeleteReceivedMessageOnFirebase(handledNewAppMessage)

        // True only when the provider's own app status is exactly 1. For example, WhatsApp with
        // WHATS_APP status 1 gives true, and any provider other than WhatsApp or Apple gives
        // false.
        val notificationEnabled =
            (handledNewAppMessage.messageProvider == MessageProvider.WHATSAPP && service.sp.getNotificationStatus(ChatApp.WHATS_APP) == 1) ||
                (handledNewAppMessage.messageProvider == MessageProvider.APPLE && service.sp.getNotificationStatus(ChatApp.I_MESSAGE) == 1)
        Timber.i("Is notification enabled: $notificationEnabled")
        Timber.i("newMessage.messageProvide: ${handledNewAppMessage.messageProvider}")
        Timber.i("getThirdPartyChatAppNotificationStatus: ${service.sp.getNotificationStatus(ChatApp.I_MESSAGE) == 1}")
        if (!(CynelinApp.isInForeground && !showNotification)) {
            handledChat.apply {
                // Returns from the handler through the inline apply, after storage and remote
                // cleanup are already done.
                if (isMuted || isHidden || !notificationEnabled) return
            }

            val chatParticipants = service.userRepo.getUsersByPhonesOrEmails(phonesOrEmails = handledChat.userIds)
            // Stays a pair of empty strings for ordinary messages. Only a non-null reaction
            // triggers the lookup of the reacted-to message.
            var reactedMessage = Pair("", "")
            if (handledNewAppMessage.reaction != null) {
                reactedMessage = service.messageRepo.getReactedMessageInfo(handledNewAppMessage)
            }
            val messageTransferMode = MessageProvider.toMessageTransferMode(handledNewAppMessage.messageProvider)
            // Text and timestamp come from the incoming message rather than a saved row, because
            // the reaction path saves no Message.
            NotificationHelper.showMessageNotification(
                messageTransferMode = messageTransferMode,
                user = handledUser,
                chatParticipants = chatParticipants,
                messagesWithData = messagesWithData,
                chat = service.chatRepo.getChatById(handledChat.id),
                chatId = handledChat.id,
                senderName = if (handledUser.name.isNotEmpty()) handledUser.name else handledUser.phoneOrEmail,
                text = handledNewAppMessage.text,
                timestamp = handledNewAppMessage.timestamp,
                emojiReaction = handledNewAppMessage.reaction,
                reactedMessage = reactedMessage,
                context = service,
                isCarMode = showNotification
            )
        }
    }

    /**
     * Decides from the "isWebAppActive" flag whether to remove the relayed node. When the flag is
     * false, deletion always proceeds. When it is true, the message's handledOnWeb value is read
     * and only a stored true allows deletion, so a missing value keeps the node.
     */
    suspend fun checkIfShouldDeleteReceivedMessageOnFirebase(message: ThirdPartyAppMessage) {
        val is5dot0Enabled = sp.prefs.getBoolean("isWebAppActive", false)
        // While the web app is active, only messages already handled there are deleted
        val isDeletingOnFB = if (is5dot0Enabled) {
            (when (message.messageProvider) {
                // Apple and WhatsApp nodes sit directly under the message id. Facebook and Google
                // nest them one level deeper.
                MessageProvider.APPLE -> {
                    val ref = iMessagesReference(firebaseDatabase, ss)
                    ref?.child(message.id)
                        ?.child("handledOnWeb")?.readValueOnce()?.task?.await()?.value
                }

                MessageProvider.WHATSAPP -> {
                    val messageProvider =
                        whatsappMessagesReference(firebaseDatabase, ss, firebaseAuth)
                    messageProvider?.child(message.id)
                        ?.child("handledOnWeb")?.readValueOnce()?.task?.await()?.value
                }

                MessageProvider.FACEBOOK_MESSENGER -> {
                    message as FacebookMessage
                    // For example, an empty groupChatId with facebookUserId "42" reads the node
                    // under "42" and then the message id.
                    val identifier =
                        if (message.groupChatId.isNotEmpty()) message.groupChatId else message.facebookUserId
                    val messageProvider =
                        facebookMessagesReference(firebaseDatabase, ss, firebaseAuth)
                    messageProvider?.child(identifier)
                        ?.child(message.id)
                        ?.child("handledOnWeb")?.readValueOnce()?.task?.await()?.value
                }

                MessageProvider.GOOGLE_MESSAGES -> {
                    message as GoogleMessage
                    val messageProvider =
                        googleMessagesReference(firebaseDatabase, ss, firebaseAuth)
                    // Google nodes are grouped by the message's chatId, then the message id.
                    messageProvider?.child(message.chatId)
                        ?.child(message.id)
                        ?.child("handledOnWeb")?.readValueOnce()?.task?.await()?.value
                }

                else -> {}
            } as Boolean?) ?: false
        } else true

        // When the web app is inactive, isDeletingOnFB is already true, so the decision rests on
        // that value and a non-null provider.
        if ((!is5dot0Enabled || isDeletingOnFB) && message.messageProvider != null) {
            val ref = when (message.messageProvider) {
                MessageProvider.APPLE -> iMessagesReference(firebaseDatabase, ss)?.child(message.id)?.ref
                MessageProvider.WHATSAPP -> whatsappMessagesReference(firebaseDatabase, ss, firebaseAuth)?.child(message.id)?.ref
                MessageProvider.FACEBOOK_MESSENGER -> {
                    message as FacebookMessage
                    val identifier =
                        if (message.groupChatId.isNotEmpty()) message.groupChatId else message.facebookUserId
                    facebookMessagesReference(firebaseDatabase, ss, firebaseAuth)?.child(identifier)?.child(message.id)
                        ?.ref
                }

                MessageProvider.GOOGLE_MESSAGES -> {
                    message as GoogleMessage
                    googleMessagesReference(firebaseDatabase, ss, firebaseAuth)?.child(message.chatId)?.child(message.id)
                        ?.ref
                }

                else -> null
            }
            // Writing null removes the node. The returned task is not awaited, so attachment
            // cleanup starts right away.
            ref?.setValue(null)
            (message as? IMessageOrWhatsappMessage)?.attachments?.forEach {
                // Each stored attachment is deleted on its own, so one failure is logged and the
                // rest are still tried.
                try {
                    firebaseHelper.deleteFile(it.filename)
                } catch (e: Exception) {
                    Timber.d("IMessagesFirebaseNotificationService: Error deleting media file from FB: $e")
                }
            }
        }
    }

    /**
     * Builds filesDir/received_message_media/<identifier>/<fileName>. Returns null when either the
     * identifier or the file name resolves outside its parent directory, or when a
     * RuntimeException occurs.
     */
    fun getReceivedMediaFile(identifier: String, fileName: String): File? {
        return try {
            val rootFile = fileHelper.getOrCreateDirectory(filesDir.path, "received_message_media")
            // The containment check runs before getOrCreateDirectory, so a directory that resolves
            // outside the media root, such as identifier "../x", is never created.
            val messageMediaFile = rootFile
                ?.takeIf { isInsideDirectory(it, File(it, identifier)) }
                ?.let { fileHelper.getOrCreateDirectory(it.path, identifier) }
            messageMediaFile?.let {
                Timber.d("Media file is: ${it.path}${File.separator}$fileName")
                // Only a File object is returned. Nothing is created on disk for the file itself,
                // and the download writes into it later.
                File(it.path + File.separator + fileName).takeIf { file -> isInsideDirectory(it, file) }
            }
        } catch (e: RuntimeException) {
            null
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved before the check. Appending
     * the separator stops a sibling with the same prefix from passing: /a/media2/f does not start
     * with "/a/media/". The directory itself also fails the check.
     */
    private fun isInsideDirectory(directory: File, file: File): Boolean {
        return try {
            val directoryPath = directory.canonicalFile.path
            file.canonicalFile.path.startsWith(directoryPath + File.separator)
        } catch (e: IOException) {
            // A path that cannot be resolved counts as outside.
            false
        }
    }

    /**
     * Downloads each attachment into the app's media folder for this message id and records the
     * local path on the attachment when the download succeeds.
     */
    suspend fun downloadMediaFileFromFirebase(newMessage: IMessageOrWhatsappMessage) {
        newMessage.attachments?.forEach { attachment ->
            try {
                Timber.d("attachment = $attachment")
                // Keeps the text before the first "/" as the local name, so "photo.jpg/extra"
                // becomes "photo.jpg". A plain "photo.jpg" is unchanged.
                val fileName = attachment.filename.split("/").first()
                Timber.d("fileName = $fileName")
                val localMediaFile = getReceivedMediaFile(newMessage.id, fileName)
                localMediaFile?.let {
                    // The full attachment filename is the remote path handed to the download task.
                    val filePath = attachment.filename
                    val path = "ios_messages_media_received/${firebaseHelper.userSession.accountId}"
                    firebaseHelper.storageRef.child(path)
                    val task = withContext(Dispatchers.IO) { firebaseHelper.getFileDownloadTask(filePath, localMediaFile) }
                    // Only a successful task updates fileDownloadUrl. On failure the attachment
                    // keeps its previous value.
                    task?.await()?.takeIf { it.task.isSuccessful }?.let {
                        attachment.fileDownloadUrl = localMediaFile.absolutePath
                    }
                }
            } catch (e: Exception) {
                // Caught per attachment, so one failed download does not stop the remaining
                // attachments.
                Timber.d("IMessagesFirebaseNotificationService: Error downloading media file from FB: $e")
            }
        }
    }

    /**
     * Writes handledOnMobile = true under the message node for Apple and WhatsApp and waits for
     * the write. Other providers write nothing.
     */
    suspend fun markMessageHandledOnMobile(messageProvider: MessageProvider, messageId: String) {
        try {
            val ref = when (messageProvider) {
                MessageProvider.APPLE -> iMessagesReference(firebaseDatabase, ss)?.child(messageId)?.ref
                MessageProvider.WHATSAPP -> whatsappMessagesReference(firebaseDatabase, ss, firebaseAuth)?.child(messageId)?.ref
                else -> null
            }
            ref?.child("handledOnMobile")?.setValue(true)?.await()
        } catch (e: CancellationException) {
            // Only cancellation is caught here. Any other write failure propagates to the calling
            // handler.
            Timber.d("IMessagesFirebaseNotificationService: Error updating message as handled on FB: $e")
        }
    }
}
