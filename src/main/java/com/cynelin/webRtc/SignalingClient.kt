package com.cynelin.webRtc

import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription
import timber.log.Timber

/**
 * Signalling through Firestore: calls/<connectionId> holds the latest description ("type" OFFER,
 * ANSWER or END_CALL, and "sdp"); calls/<connectionId>/candidates holds each side's ICE candidates
 * ("type" offerCandidate or answerCandidate).
 */
class SignalingClient {

    private val firestore = FirebaseFirestore.getInstance()
    private val registrations = mutableListOf<ListenerRegistration>()
    @Volatile
    private var ownCandidateType: String? = null

    fun connect(connectionId: String, listener: SignalingClientListener) {
        val call = firestore.collection(CALLS).document(connectionId)
        registrations += call.addSnapshotListener { snapshot, error ->
            if (error != null || snapshot == null || !snapshot.exists()) return@addSnapshotListener
            val sdp = snapshot.getString("sdp")
            when (snapshot.getString("type")) {
                "OFFER" -> sdp?.let { listener.onOfferReceived(SessionDescription(SessionDescription.Type.OFFER, it)) }
                "ANSWER" -> sdp?.let { listener.onAnswerReceived(SessionDescription(SessionDescription.Type.ANSWER, it)) }
                "END_CALL" -> listener.onCallEnded()
            }
        }
        registrations += call.collection(CANDIDATES).addSnapshotListener { snapshot, error ->
            if (error != null || snapshot == null) return@addSnapshotListener
            snapshot.documentChanges.filter { it.type == DocumentChange.Type.ADDED }.forEach { change ->
                val doc = change.document
                if (doc.getString("type") == ownCandidateType) return@forEach
                val sdp = doc.getString("sdpCandidate") ?: return@forEach
                listener.onIceCandidateReceived(
                    IceCandidate(doc.getString("sdpMid"), doc.getLong("sdpMLineIndex")?.toInt() ?: 0, sdp)
                )
            }
        }
        listener.onConnectionEstablished()
    }

    fun sendIceCandidate(candidate: IceCandidate?, isJoin: Boolean, connectionId: String) {
        if (candidate == null) return
        val type = if (isJoin) "answerCandidate" else "offerCandidate"
        ownCandidateType = type
        firestore.collection(CALLS).document(connectionId).collection(CANDIDATES).add(
            mapOf(
                "type" to type,
                "sdpMid" to candidate.sdpMid,
                "sdpMLineIndex" to candidate.sdpMLineIndex,
                "sdpCandidate" to candidate.sdp,
            )
        ).addOnFailureListener { Timber.d("SignalingClient - sendIceCandidate() failed: ${it.message}") }
    }

    fun destroy() {
        registrations.forEach { it.remove() }
        registrations.clear()
        ownCandidateType = null
    }

    companion object {
        const val CALLS = "calls"
        const val CANDIDATES = "candidates"
    }
}
