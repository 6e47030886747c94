/*
 * Turns chat data into spoken text and hands it to a bound ReadOutLoudService. getChatName and
 * buildReadOutLoudMessages use the user repository to turn a Chat and its Message list into text
 * with sender names. readOutLoud binds the service when needed, suspends until the connection
 * reports true, then passes the messages over. The ServiceConnection and unbind share the
 * isConnected flow and the service reference. A ServiceReadyCallback registered on the service
 * runs the caller's onFinished once and then registers a fresh callback for the next read.
 */
package com.cynelin.utils.tts

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.cynelin.R
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import app.repository.UserRepoImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import repository.ChatRepository
import speech.MessageToBeRead
import timber.log.Timber

class ReadOutLoudServiceManager(
    private val context: Context,
    private val userRepo: UserRepoImpl,
    private val chatRepository: ChatRepository
) {

    private var service: ReadOutLoudService? = null
    /**
     * readOutLoud waits on this flow for true, which only onServiceConnected sets; unbind and
     * onServiceDisconnected set it back to false.
     */
    private val isConnected = MutableStateFlow(false) // MutableStateFlow to hold the connection state
    /**
     * Holds the callback of the most recent readOutLoud call, so a later call replaces one that
     * has not fired yet.
     */
    private var onFinished: (() -> Unit)? = null

    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(
            componentName: ComponentName,
            iBinder: IBinder
        ) {
            Timber.d("ReadOutLoudServiceManager - ServiceConnection: connected to service")

            // The cast expects a ReadOutLoudService.MyBinder; any other binder type throws
            // ClassCastException here.
            val binder = iBinder as ReadOutLoudService.MyBinder
            service = binder.getService()

            isConnected.value = true

            // Registered on every connect, so a service bound again after a disconnect also
            // reports completion to this manager.
            service?.setCompletionListener(ServiceReadyCallback())
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            // Setting false makes the next readOutLoud bind again, while the service reference is
            // left unchanged.
            isConnected.value = false
        }
    }

    /**
     * Binds to the service when not yet connected, then hands it the chat to read. [onFinished]
     * runs once the service has read the last message.
     */
    suspend fun readOutLoud(chatId: String, chatName: String, messages: List<MessageToBeRead>, onFinished: () -> Unit) {
        // Stored before binding or reading so the ServiceReadyCallback can find it when the
        // service reports completion.
        this.onFinished = onFinished
        if (!isConnected.value) {
            context.bindService(Intent(context, ReadOutLoudService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
            // Suspends until onServiceConnected sets the flow to true; if the connection never
            // comes, this call never returns.
            isConnected.first { it }
        }
        service?.readOutLoud(chatId, chatName, messages)
    }

    fun unbind() {
        Timber.d("ReadOutLoudServiceManager - unbindService()")

        // Cleared first so that a readOutLoud call made after this binds anew.
        isConnected.value = false

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans all running services for ReadOutLoudService by class name, and unbinds only when
        // it is found.
        val serviceRunning = activityManager.getRunningServices(Integer.MAX_VALUE)
            .any { it.service.className == ReadOutLoudService::class.java.name }

        if (serviceRunning) {
            Intent(context, ReadOutLoudService::class.java).also {
                context.unbindService(serviceConnection) // Unbind from the service to clean up the connection
            }
        }

        // stopService runs whether or not the service was found running.
        context.stopService(Intent(context, ReadOutLoudService::class.java))
    }

    // Uses the chat's own name, or else the members' names (phone or e-mail when a name is empty)
    suspend fun getChatName(chat: Chat): String {
        if (chat.chatName.isNotEmpty()) {
            return chat.chatName
        }

        val userIds = chat.userIds
        val names = mutableListOf<String>()

        for (userId in userIds) {
            val user = userRepo.getUserByPhoneOrEmailAndMode(
                userId,
                MessageProvider.toMessageTransferMode(chat.messageProvider)
            )
            if (user != null) {
                names.add(if (user.name.isEmpty()) user.phoneOrEmail else user.name)
            }
        }

        // List.toString wraps the items in brackets and joins them with ", ", so removing the
        // brackets turns two users into "A, B", and no matching users into an empty string.
        return names.toString().removePrefix("[").removeSuffix("]")
    }

    suspend fun buildReadOutLoudMessages(
        chat: Chat,
        messages: List<Message>
    ): List<MessageToBeRead> {
        // Fetched once for the whole chat so each message below is matched against this list in
        // memory.
        val users = userRepo.fetchUsers(
            chat.userIds,
            MessageProvider.toMessageTransferMode(chat.messageProvider)
        )

        return messages.map { message ->
            // Look up the sender's display name, falling back to phone or e-mail when the name is empty
            val user = users.find { it.phoneOrEmail == message.senderIds[0] }
            val sender = user?.name?.let { name ->
                if (name.isEmpty()) user.phoneOrEmail else name
            }

            // Build the text content based on message kind
            val textContent = buildString {
                // In group chats a prefix such as "<name> sent " is added, using the raw sender id
                // when no user matched; other chat types get no prefix.
                append(if (chat.chatType == ChatType.GROUP) "${sender ?: message.senderIds[0]} sent " else "")
                append(
                    when (message.kind) {
                        // Media without text gets a generic placeholder
                        MessageKind.MEDIA ->
                            context.getString(R.string.media_file)

                        // Include both media context and text
                        MessageKind.MEDIA_WITH_TEXT ->
                            if (message.text.isNotEmpty()) context.getString(
                                R.string.text_message_with_media_to_be_read,
                                message.text
                            ) else context.getString(
                                R.string.media_file
                            ) // Fallback media placeholder

                        else ->
                            if (message.text.isNotEmpty()) context.getString(
                                R.string.text_message_to_be_read,
                                message.text
                            ) else ""
                    }
                )
            }

            // sender is empty when no fetched user matched the sender id.
            MessageToBeRead(
                id = message.id,
                message = textContent,
                sender = sender ?: ""
            )
        }
    }

    /**
     * Given to the service as its completion listener; callback clears onFinished after running
     * it, so it fires at most once per readOutLoud call, then registers a fresh instance.
     */
    inner class ServiceReadyCallback {
        fun callback() {
            onFinished?.invoke()
            onFinished = null
            service?.apply {
                setCompletionListener(ServiceReadyCallback())
            }
        }
    }

}
