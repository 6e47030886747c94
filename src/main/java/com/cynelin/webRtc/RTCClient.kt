package com.cynelin.webRtc

import android.content.Context
import android.util.Base64
import app.repository.MediaDataRepo
import app.repository.MessageRepo
import app.repository.UserLookup
import com.cynelin.peristance.room.entity.MessageKind
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import java.io.File
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import repository.ChatRepository
import timber.log.Timber

/**
 * One peer connection to the web client. The phone opens the "sync" data channel; once it is open
 * the phone sends, chat by chat, a JSON array of [SyncMessagesChats] (the latest [MESSAGES_PER_CHAT]
 * messages of each chat, media inlined as Base64), then the text "SYNC_DONE". The web client closes
 * the connection when it has read them.
 */
class RTCClient(
    private val userRepo: UserLookup,
    private val messageRepo: MessageRepo,
    private val chatRepository: ChatRepository,
    private val mediaDataRepo: MediaDataRepo,
    appContext: Context,
    observer: PeerConnection.Observer
) {

    private val firestore = FirebaseFirestore.getInstance()
    private val peerConnectionFactory: PeerConnectionFactory

    val peerConnection: PeerConnection?

    init {
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(appContext).createInitializationOptions()
        )
        peerConnectionFactory = PeerConnectionFactory.builder().createPeerConnectionFactory()
        peerConnection = peerConnectionFactory.createPeerConnection(
            emptyList<PeerConnection.IceServer>(), observer
        )
        localDataChannel = peerConnection?.createDataChannel(DATA_CHANNEL, DataChannel.Init())
        localDataChannel?.registerObserver(object : DataChannel.Observer {
            override fun onBufferedAmountChange(p0: Long) {}

            override fun onStateChange() {
                if (localDataChannel?.state() == DataChannel.State.OPEN) {
                    CoroutineScope(Dispatchers.IO).launch { sendMessages() }
                }
            }

            override fun onMessage(p0: DataChannel.Buffer?) {}
        })
    }

    fun call(sdpObserver: SdpObserver, connectionId: String) {
        peerConnection?.createOffer(object : SdpObserver by sdpObserver {
            override fun onCreateSuccess(desc: SessionDescription?) {
                peerConnection.setLocalDescription(AppSdpObserver(), desc)
                writeDescription(connectionId, desc)
                sdpObserver.onCreateSuccess(desc)
            }
        }, MediaConstraints())
    }

    fun answer(sdpObserver: SdpObserver, connectionId: String) {
        peerConnection?.createAnswer(object : SdpObserver by sdpObserver {
            override fun onCreateSuccess(desc: SessionDescription?) {
                peerConnection.setLocalDescription(AppSdpObserver(), desc)
                writeDescription(connectionId, desc)
                sdpObserver.onCreateSuccess(desc)
            }
        }, MediaConstraints())
    }

    fun onRemoteSessionReceived(description: SessionDescription) {
        if (released) return
        peerConnection?.setRemoteDescription(AppSdpObserver(), description)
    }

    fun addIceCandidate(iceCandidate: IceCandidate?) {
        if (iceCandidate != null && !released) peerConnection?.addIceCandidate(iceCandidate)
    }

    /** Marks the connection failed for the web client and closes it. */
    fun setFailedConnection(connectionId: String) {
        firestore.collection(SignalingClient.CALLS).document(connectionId).set(mapOf("type" to "FAILED"))
            .addOnFailureListener { Timber.d("RTCClient - setFailedConnection() failed: ${it.message}") }
        release()
    }

    /** Tells the web client the call ended and closes the connection. */
    fun endCall(connectionId: String) {
        firestore.collection(SignalingClient.CALLS).document(connectionId).set(mapOf("type" to "END_CALL"))
            .addOnFailureListener { Timber.d("RTCClient - endCall() failed: ${it.message}") }
        release()
    }

    /** Set once the connection is disposed; later signaling must not reach it. */
    @Volatile
    var released = false
        private set

    private fun release() {
        if (released) return
        released = true
        peerConnection?.close()
        peerConnection?.dispose()
        peerConnectionFactory.dispose()
    }

    private fun writeDescription(connectionId: String, desc: SessionDescription?) {
        if (desc == null) return
        firestore.collection(SignalingClient.CALLS).document(connectionId)
            .set(mapOf("sdp" to desc.description, "type" to desc.type.name))
            .addOnFailureListener { Timber.d("RTCClient - ${desc.type} not written: ${it.message}") }
    }

    private suspend fun sendMessages() {
        val gson = Gson()
        for (chat in chatRepository.getAllChats()) {
            val messages = messageRepo.messagesDao.getMessagesWithChatData(chat.id, MessageKind.values().toList(), MESSAGES_PER_CHAT)
            val syncMessages = messages.map { item ->
                val message = item.message
                val senderName = message.senderName.ifEmpty {
                    if (message.isCurrentUser) "" else userRepo.fetchUsers(message.senderIds, message.messageTransferMode)
                        .firstOrNull()?.name ?: ""
                }
                val media = mediaDataRepo.getMessageMediaFiles(message.id).firstOrNull()
                val mediaFile = media?.let { File(it.filePath) }?.takeIf { it.exists() }
                SyncMessagesChats(
                    id = message.id,
                    chatId = chat.id,
                    chatServerId = chat.serverChatId,
                    chatName = chat.chatName,
                    kind = message.kind,
                    messageTransferMode = message.messageTransferMode,
                    isCurrentUser = message.isCurrentUser,
                    isRead = message.isRead,
                    timestamp = message.timestamp,
                    deliveryStatus = message.deliveryStatus,
                    text = message.text,
                    senderName = senderName,
                    senderIds = message.senderIds,
                    serverId = message.serverId,
                    linkDataId = message.linkDataId,
                    isBookmarked = message.isBookmarked,
                    autoResendTries = message.autoResendTries,
                    mediaBytes = mediaFile?.let { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) } ?: "",
                    fileName = mediaFile?.name ?: "",
                    fileType = media?.extension ?: "",
                )
            }
            // A chat the channel refuses ends the sync without SYNC_DONE, so the web client
            // doesn't take what it got for the whole.
            if (!send(gson.toJson(syncMessages))) {
                localDataChannel?.close()
                return
            }
        }
        send(SYNC_DONE)
    }

    /** Waits until what was sent before has left the channel, then sends; false when refused. */
    private suspend fun send(text: String): Boolean {
        val channel = localDataChannel ?: return false
        while (channel.state() == DataChannel.State.OPEN && channel.bufferedAmount() > 0) delay(10)
        return channel.send(DataChannel.Buffer(ByteBuffer.wrap(text.toByteArray()), false))
    }

    companion object {
        /** The data channel of the newest connection. */
        var localDataChannel: DataChannel? = null

        const val DATA_CHANNEL = "sync"
        const val SYNC_DONE = "SYNC_DONE"
        const val MESSAGES_PER_CHAT = 100
    }
}
