/*
 * Sends a Play services task failure to one of four static handlers, chosen by an integer fixed at
 * construction, so one listener class can serve several call sites.
 */
package com.cynelin.webRtc;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureDispatcher implements OnFailureListener
{

	public final int switchId;
	public final Object target;

	public FailureDispatcher(Object obj, int dispatchId)
	{
		switchId = dispatchId;
		target = obj;
	}

	// Forwards the failure to the handler selected by switchId.
	@Override
	public final void onFailure(Exception exception)
	{
		switch (switchId)
		{
			case 0:
				RTCClient.e((RTCClient) target, exception);
				return;
			case 1:
				RTCClient$answer$1.a((RTCClient) target, exception);
				return;
			case 2:
				RTCClient$call$1$onCreateSuccess$1.a((RTCClient) target, exception);
				return;
			// Every id other than 0, 1 or 2 ends up here, and target must then be a
			// SignalingClient, or the cast throws.
			default:
				SignalingClient$sendIceCandidate$1.j((SignalingClient) target, exception);
				return;
		}
	}
}
