/*
 * Adapts the f_2 callback to two SignalingClient$connect$1 handlers, picked by an integer fixed at
 * construction, and passes along the stored client and listener with each event value and error.
 */
package com.cynelin.webRtc;

import df.e_2;
import df.f_2;
import df.q_2;

public final class FirestoreListenerDispatcher implements f_2
{

	public final int switchId;
	public final SignalingClient client;
	public final SignalingClientListener listener;

	public FirestoreListenerDispatcher(SignalingClient signalingClient, SignalingClientListener signalingClientListener, int dispatchId)
	{
		switchId = dispatchId;
		client = signalingClient;
		listener = signalingClientListener;
	}

	// Forwards the snapshot event to the handler selected by switchId.
	@Override
	public final void a(Object value, com.google.firebase.firestore.b_2 error)
	{
		switch (switchId)
		{
			case 0:
				SignalingClient$connect$1.a(client, listener, (e_2) value, error);
				return;
			// Every id other than 0 casts value to q_2, while id 0 casts it to e_2, so an id that
			// does not match the event type throws ClassCastException.
			default:
				SignalingClient$connect$1.j(client, listener, (q_2) value, error);
				return;
		}
	}
}
