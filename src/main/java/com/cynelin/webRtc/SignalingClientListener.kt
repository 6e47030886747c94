package com.cynelin.webRtc

import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/** What the signalling document of one connection reports to the WebRTC side. */
interface SignalingClientListener {
    fun onConnectionEstablished()
    fun onOfferReceived(description: SessionDescription)
    fun onAnswerReceived(description: SessionDescription)
    fun onIceCandidateReceived(iceCandidate: IceCandidate)
    fun onCallEnded()
}
