package com.cynelin.webRtc

import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/** An SdpObserver that does nothing, for subclasses to override what they need. */
open class AppSdpObserver : SdpObserver {
    override fun onCreateSuccess(p0: SessionDescription?) {}
    override fun onSetSuccess() {}
    override fun onCreateFailure(p0: String?) {}
    override fun onSetFailure(p0: String?) {}
}
