// Stand-in for org.webrtc.RtpReceiver (the native WebRTC library can't load here). The in-process peers carry
// no media, so none is ever made; the type is here for PeerConnection.Observer's methods.
package org.webrtc;

public class RtpReceiver {
  private RtpReceiver() {}
}
