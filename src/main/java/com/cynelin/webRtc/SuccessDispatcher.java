/*
 * Sends a Play services task result to one of seven static handlers, chosen by an integer fixed at
 * construction, and passes along the stored l_2 callback and the raw result.
 */
package com.cynelin.webRtc;

import com.google.android.gms.tasks.OnSuccessListener;

import jm.l_2;

public final class SuccessDispatcher implements OnSuccessListener
{

	public final int switchId;
	public final l_2 target;

	public SuccessDispatcher(int dispatchId, l_2 callback)
	{
		switchId = dispatchId;
		target = callback;
	}

	// Forwards the result to the handler selected by switchId.
	@Override
	public final void onSuccess(Object obj)
	{
		switch (switchId)
		{
			case 0:
				SignalingClient$sendIceCandidate$1.a(target, obj);
				return;
			case 1:
				RTCClient.g(target, obj);
				return;
			case 2:
				RTCClient.c(target, obj);
				return;
			case 3:
				RTCClient.b(target, obj);
				return;
			case 4:
				RTCClient.f(target, obj);
				return;
			case 5:
				RTCClient$answer$1.b(target, obj);
				return;
			// Ids 6 and above, as well as negative ids, all reach this case.
			default:
				RTCClient$call$1$onCreateSuccess$1.b(target, obj);
				return;
		}
	}
}
