/*
 * Sets up a WebRTC peer connection for one connection id, with an RTCClient that is given the
 * user, message, chat and media repositories. syncMessagesBetweenMobileWeb builds the client with
 * a peer-connection observer and connects the signaling client with a listener. On the offering
 * side, where isJoin is false, it then starts the call. The listener passes remote offers,
 * answers, ICE candidates and call end into rtcClient. The observer sends local ICE candidates out
 * through signalingClient and turns connection-state changes into a single true or false result.
 * The rtcClient and previousConnectionState fields are shared by the observer, the listener and
 * the timeout coroutine.
 */
package com.cynelin.webRtc

import android.content.Context
import repository.ChatRepository
import app.repository.MediaDataRepo
import app.repository.MessageRepo
import app.repository.UserLookup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.SessionDescription
import timber.log.Timber

/**
 * Holds one RTCClient at a time. Each call to syncMessagesBetweenMobileWeb replaces it, and the
 * listeners and observers from every call act on whichever client is current.
 */
class WebRtcManager(
    private val signalingClient: SignalingClient,
    private val userRepo: UserLookup,
    private val messageRepo: MessageRepo,
    private val chatRepository: ChatRepository,
    private val mediaDataRepo: MediaDataRepo,
    private val appContext: Context
) {

    /**
     * The signaling listener and the timeout coroutine read this field, so it must be assigned
     * before any signaling callback arrives. syncMessagesBetweenMobileWeb assigns it before
     * calling connect.
     */
    private lateinit var rtcClient: RTCClient
    /**
     * The same instance is passed to both call and answer, so it sees the create and set results
     * for either role.
     */
    private val sdpObserver = WebRtcManagerSdpObserver()
    /**
     * Holds the last state seen by onConnectionChange, with null mapped to NEW. The delayed check
     * reads it, so a move from CONNECTING to any other state within 5 seconds stops that check
     * from reporting.
     */
    var previousConnectionState: PeerConnection.PeerConnectionState = PeerConnection.PeerConnectionState.NEW

    /**
     * isJoin picks the role. With false, this side sends the offer and applies the answer. With
     * true, it waits for an offer and answers it. The result callback may run on a
     * Default-dispatcher coroutine rather than the caller's thread.
     */
    fun syncMessagesBetweenMobileWeb(
        connectionId: String,
        isJoin: Boolean,
        didConnectionSuccessfullyFinish: (Boolean) -> Unit
    ) {
        // Set once this connection's result is reported, so it is reported only once.
        var finished = false
        // Init peer connection.
        rtcClient = RTCClient(
            userRepo,
            messageRepo,
            chatRepository,
            mediaDataRepo,
            appContext = appContext,
            object : PeerConnectionObserver() {
                override fun onAddStream(p0: MediaStream?) {
                    super.onAddStream(p0)
                    Timber.d("WebRtcManager - syncMessagesBetweenMobileWeb() -> PeerConnectionObserver -> onAddStream(): MediaStream = $p0 ")

                }

                override fun onAddTrack(p0: RtpReceiver?, p1: Array<out MediaStream>?) {
                    Timber.d("WebRtcManager - syncMessagesBetweenMobileWeb() -> PeerConnectionObserver -> onAddTrack(): RtpReceiver= $p0 \n mediaStream = $p1")

                }

                // The observer registered on the remote channel only logs, so incoming buffers are
                // not handled in this class.
                override fun onDataChannel(p0: DataChannel?) {
                    Timber.d("WebRtcManager - syncMessagesBetweenMobileWeb() -> PeerConnectionObserver -> onDataChannel(): DataChannel = $p0 ")
                    Timber.d("WebRtcManager - syncMessagesBetweenMobileWeb() -> PeerConnectionObserver -> onDataChannel(): localDataChannel = ${RTCClient.localDataChannel} ")
                    Timber.d("WebRtcManager - syncMessagesBetweenMobileWeb() -> PeerConnectionObserver -> onDataChannel(): localDataChannel?.state = ${RTCClient.localDataChannel?.state()}")
                    p0?.registerObserver(object : DataChannel.Observer {
                        override fun onBufferedAmountChange(p0: Long) {
                            // No-op.
                        }

                        override fun onStateChange() {
                            Timber.d("22 onStateChange: remote data channel state: ${RTCClient.localDataChannel!!.state()}")
                        }

                        override fun onMessage(buffer: DataChannel.Buffer) {
                            Timber.d("1 onMessage: got message.. ${buffer.data}")

                        }

                    })
                }

                override fun onIceCandidate(p0: IceCandidate?) {
                    super.onIceCandidate(p0)
                    Timber.d("WebRtcManager - syncMessagesBetweenMobileWeb() -> PeerConnectionObserver -> onIceCandidate(): IceCandidate = $p0 ")
                    // Each local candidate goes out through the signaling client, tagged with the
                    // role and the connection id.
                    signalingClient.sendIceCandidate(p0, isJoin, connectionId)
                }

                override fun onConnectionChange(newState: PeerConnection.PeerConnectionState?) {
                    Timber.d("WebRtcManager - syncMessagesBetweenMobileWeb() -> PeerConnectionObserver -> onConnectionChange(): PeerConnection.PeerConnectionState = $newState ")
                    previousConnectionState = newState ?: PeerConnection.PeerConnectionState.NEW
                    if (newState == PeerConnection.PeerConnectionState.CONNECTING) {

                        // A connection still CONNECTING after 5 seconds is treated as failed.
                        CoroutineScope(Dispatchers.Default).launch {
                            // Example: CONNECTING at 0 s and CONNECTED at 2 s overwrite
                            // previousConnectionState, so the check at 5 s finds CONNECTED and
                            // reports nothing. Each CONNECTING event starts its own delayed check,
                            // and this path does not read finished before it reports.
                            delay(5000L)
                            if (previousConnectionState == PeerConnection.PeerConnectionState.CONNECTING) {
                                Timber.d("Awesome.. 3333 FAILED  onConnectionChange: $newState")
                                rtcClient.setFailedConnection(connectionId)
                                finished = true
                                didConnectionSuccessfullyFinish(false)
                            }
                        }
                    } else if ((newState == PeerConnection.PeerConnectionState.DISCONNECTED
                        || newState == PeerConnection.PeerConnectionState.FAILED) && !finished
                    ) {
                        // DISCONNECTED reports true, while FAILED and the timeout path report
                        // false. Only the first of them reports, so a FAILED that follows a
                        // DISCONNECTED does not undo a finished sync.
                        finished = true
                        didConnectionSuccessfullyFinish(newState == PeerConnection.PeerConnectionState.DISCONNECTED)
                    }
                }

                override fun onIceConnectionChange(p0: PeerConnection.IceConnectionState?) {
                    Timber.d("WebRtcManager - syncMessagesBetweenMobileWeb() -> PeerConnectionObserver -> onIceConnectionChange(): PeerConnection.IceConnectionState = $p0 ")

                }

                override fun onIceConnectionReceivingChange(p0: Boolean) {
                    Timber.d("WebRtcManager - syncMessagesBetweenMobileWeb() -> PeerConnectionObserver -> onIceConnectionReceivingChange(): boolean = $p0 ")

                }

                override fun onStandardizedIceConnectionChange(newState: PeerConnection.IceConnectionState?) {
                    Timber.d("WebRtcManager - syncMessagesBetweenMobileWeb() -> PeerConnectionObserver -> onStandardizedIceConnectionChange(): PeerConnection.IceConnectionState = $newState ")

                }

                override fun onTrack(transceiver: RtpTransceiver?) {
                    Timber.d("WebRtcManager - syncMessagesBetweenMobileWeb() -> PeerConnectionObserver -> onTrack(): RtpTransceiver= $transceiver")

                }
            }
        )

        // The listener is registered before the offering side creates its offer.
        signalingClient.connect(connectionId, createSignallingClientListener(isJoin, connectionId))
        if (!isJoin) {
            rtcClient.call(sdpObserver, connectionId)
        }
    }

    private fun createSignallingClientListener(
        isJoin: Boolean,
        connectionId: String
    ) = object : SignalingClientListener {
        override fun onConnectionEstablished() {

        }

        // Only the joining side applies a remote offer and then creates its answer with the shared
        // sdpObserver. The offering side ignores offers.
        override fun onOfferReceived(description: SessionDescription) {
            if (isJoin) {
                rtcClient.onRemoteSessionReceived(description)
                rtcClient.answer(sdpObserver, connectionId)
            }

        }

        // The offering side applies an answer only while the client is not released and the
        // signaling state is not STABLE. After one answer has been applied, the state becomes
        // STABLE, so a repeated answer is dropped. A null peerConnection gives null, which is not
        // STABLE, so the answer is still passed on.
        override fun onAnswerReceived(description: SessionDescription) {
            if (!isJoin && !rtcClient.released && rtcClient.peerConnection?.signalingState() != PeerConnection.SignalingState.STABLE) {
                rtcClient.onRemoteSessionReceived(description)
            }
        }

        // Remote candidates are added whichever role this side has.
        override fun onIceCandidateReceived(iceCandidate: IceCandidate) {
            rtcClient.addIceCandidate(iceCandidate)
        }

        // Ending the call is handed to rtcClient with this connection id. Any result for the
        // caller comes only from the observer's connection-state changes.
        override fun onCallEnded() {
            rtcClient.endCall(connectionId)
        }
    }

    /**
     * Each override calls super first and then only logs.
     */
    private inner class WebRtcManagerSdpObserver : AppSdpObserver() {
        override fun onCreateSuccess(p0: SessionDescription?) {
            super.onCreateSuccess(p0)
            Timber.d("WebRtcManager - WebRtcManagerSdpObserver - onCreateSuccess(): SessionDescription = $p0 ")

        }

        override fun onSetFailure(p0: String?) {
            super.onSetFailure(p0)
            Timber.d("WebRtcManager - WebRtcManagerSdpObserver - onSetFailure(): String =  $p0 ")

        }
    }

}
