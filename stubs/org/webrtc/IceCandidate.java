// Stand-in for org.webrtc.IceCandidate (the native WebRTC library can't load here).
package org.webrtc;

import java.util.Objects;

public class IceCandidate {
  public final String sdpMid;
  public final int sdpMLineIndex;
  public final String sdp;
  public final String serverUrl;

  public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
    this.sdpMid = sdpMid;
    this.sdpMLineIndex = sdpMLineIndex;
    this.sdp = sdp;
    this.serverUrl = "";
  }

  @Override
  public String toString() {
    return sdpMid + ":" + sdpMLineIndex + ":" + sdp + ":" + serverUrl;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof IceCandidate && ((IceCandidate) o).sdpMLineIndex == sdpMLineIndex
        && Objects.equals(((IceCandidate) o).sdpMid, sdpMid) && Objects.equals(((IceCandidate) o).sdp, sdp);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sdpMid, sdpMLineIndex, sdp);
  }
}
