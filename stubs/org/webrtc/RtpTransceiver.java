// Stand-in for org.webrtc.RtpTransceiver (the native WebRTC library can't load here). The in-process peers carry
// no media, so none is ever made; the type is here for PeerConnection.Observer's methods.
package org.webrtc;

public class RtpTransceiver {
  private RtpTransceiver() {}
}
