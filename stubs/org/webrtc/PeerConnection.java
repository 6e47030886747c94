// Stand-in for org.webrtc.PeerConnection (the native WebRTC library can't load here). Two peer
// connections in this process pair through the app's own signalling: the offer and answer carry each
// side's ICE ufrag, and once both descriptions are set and an ICE candidate of one side has reached the
// other, both become CONNECTED and their data channels open end to end. Closing one side leaves the
// other DISCONNECTED. No media flows.
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeerConnection {

  public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

  public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

  public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

  public enum IceGatheringState { NEW, GATHERING, COMPLETE }

  public interface Observer {
    void onSignalingChange(SignalingState newState);

    void onIceConnectionChange(IceConnectionState newState);

    default void onStandardizedIceConnectionChange(IceConnectionState newState) {}

    default void onConnectionChange(PeerConnectionState newState) {}

    void onIceConnectionReceivingChange(boolean receiving);

    void onIceGatheringChange(IceGatheringState newState);

    void onIceCandidate(IceCandidate candidate);

    void onIceCandidatesRemoved(IceCandidate[] candidates);

    void onAddStream(MediaStream stream);

    void onRemoveStream(MediaStream stream);

    void onDataChannel(DataChannel dataChannel);

    void onRenegotiationNeeded();

    default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {}

    default void onTrack(RtpTransceiver transceiver) {}
  }

  public static class IceServer {
    public final List<String> urls;
    public final String username;
    public final String password;

    private IceServer(List<String> urls, String username, String password) {
      this.urls = urls;
      this.username = username;
      this.password = password;
    }

    public static Builder builder(String uri) {
      return new Builder(uri);
    }

    public static class Builder {
      private final String uri;
      private String username = "";
      private String password = "";

      private Builder(String uri) {
        this.uri = uri;
      }

      public Builder setUsername(String username) {
        this.username = username;
        return this;
      }

      public Builder setPassword(String password) {
        this.password = password;
        return this;
      }

      public IceServer createIceServer() {
        List<String> urls = new ArrayList<>();
        urls.add(uri);
        return new IceServer(urls, username, password);
      }
    }
  }

  public static class RTCConfiguration {
    public List<IceServer> iceServers;

    public RTCConfiguration(List<IceServer> iceServers) {
      this.iceServers = iceServers;
    }
  }

  private static final Map<String, PeerConnection> BY_UFRAG = new ConcurrentHashMap<>();
  private static final Pattern UFRAG = Pattern.compile("(?:a=ice-ufrag:| ufrag )(\\S+)");
  private static final AtomicInteger PORTS = new AtomicInteger(50000);
  private static final SecureRandom RANDOM = new SecureRandom();

  private final Observer observer;
  private final String ufrag = token(8);
  private final String pwd = token(24);
  private final long sessionId = Math.abs(RANDOM.nextLong());
  private final List<DataChannel> channels = new ArrayList<>();
  private volatile SignalingState signalingState = SignalingState.STABLE;
  private volatile IceConnectionState iceState = IceConnectionState.NEW;
  private volatile PeerConnectionState connectionState = PeerConnectionState.NEW;
  // the fields below are touched on the signaling thread only
  private SessionDescription local;
  private String remoteUfrag;
  private boolean remoteCandidate;
  private PeerConnection peer;
  private boolean closed;

  PeerConnection(Observer observer) {
    this.observer = observer;
    BY_UFRAG.put(ufrag, this);
  }

  public SignalingState signalingState() {
    return signalingState;
  }

  public IceConnectionState iceConnectionState() {
    return iceState;
  }

  public PeerConnectionState connectionState() {
    return connectionState;
  }

  public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
    Signaling.post(() -> {
      if (closed) sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
      else sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp("actpass")));
    });
  }

  public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
    Signaling.post(() -> {
      if (closed || signalingState != SignalingState.HAVE_REMOTE_OFFER) {
        sdpObserver.onCreateFailure("CreateAnswer called when PeerConnection is in a wrong state.");
      } else {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp("active")));
      }
    });
  }

  public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    Signaling.post(() -> {
      SignalingState next = next(sdp.type, SignalingState.HAVE_LOCAL_OFFER, SignalingState.HAVE_REMOTE_OFFER);
      if (next == null || !ufrag.equals(ufragOf(sdp.description))) {
        sdpObserver.onSetFailure("Failed to set local " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
        return;
      }
      local = sdp;
      setSignalingState(next);
      sdpObserver.onSetSuccess();
      observer.onIceGatheringChange(IceGatheringState.GATHERING);
      observer.onIceCandidate(new IceCandidate("0", 0,
          "candidate:1 1 udp 2122260223 127.0.0.1 " + PORTS.incrementAndGet() + " typ host generation 0 ufrag " + ufrag));
      observer.onIceGatheringChange(IceGatheringState.COMPLETE);
      tryConnect();
    });
  }

  public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    Signaling.post(() -> {
      SignalingState next = next(sdp.type, SignalingState.HAVE_REMOTE_OFFER, SignalingState.HAVE_LOCAL_OFFER);
      String theirs = ufragOf(sdp.description);
      if (next == null || theirs == null) {
        sdpObserver.onSetFailure("Failed to set remote " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
        return;
      }
      remoteUfrag = theirs;
      setSignalingState(next);
      sdpObserver.onSetSuccess();
      tryConnect();
    });
  }

  /** False when there is no remote description yet or the candidate belongs to another session. */
  public boolean addIceCandidate(IceCandidate candidate) {
    return Signaling.invoke(() -> {
      String theirs = ufragOf(candidate.sdp);
      if (closed || remoteUfrag == null || (theirs != null && !theirs.equals(remoteUfrag))) return false;
      remoteCandidate = true;
      tryConnect();
      return true;
    });
  }

  public DataChannel createDataChannel(String label, DataChannel.Init init) {
    return Signaling.invoke(() -> {
      if (closed) return null;
      DataChannel channel = new DataChannel(label, init != null && init.id >= 0 ? init.id : channels.size() * 2);
      channels.add(channel);
      if (peer != null) openWith(channel, peer);
      else observer.onRenegotiationNeeded();
      return channel;
    });
  }

  public void close() {
    Signaling.invoke(() -> {
      if (closed) return null;
      closed = true;
      BY_UFRAG.remove(ufrag);
      signalingState = SignalingState.CLOSED;
      iceState = IceConnectionState.CLOSED;
      connectionState = PeerConnectionState.CLOSED;
      for (DataChannel c : channels) {
        c.setState(DataChannel.State.CLOSED);
        if (c.remote != null) c.remote.setState(DataChannel.State.CLOSED);
      }
      if (peer != null && !peer.closed) {
        peer.setIceState(IceConnectionState.DISCONNECTED);
        peer.setConnectionState(PeerConnectionState.DISCONNECTED);
      }
      return null;
    });
  }

  public void dispose() {
    close();
  }

  /** The state a description of this type leads to, or null when it can't be set now. */
  private SignalingState next(SessionDescription.Type type, SignalingState fromOffer, SignalingState answering) {
    if (closed) return null;
    if (type == SessionDescription.Type.OFFER && signalingState == SignalingState.STABLE) return fromOffer;
    if (type == SessionDescription.Type.ANSWER && signalingState == answering) return SignalingState.STABLE;
    return null;
  }

  private void tryConnect() {
    if (peer != null || closed || local == null || remoteUfrag == null || signalingState != SignalingState.STABLE) return;
    PeerConnection other = BY_UFRAG.get(remoteUfrag);
    if (other == null || other.peer != null || other.local == null || !ufrag.equals(other.remoteUfrag)
        || other.signalingState != SignalingState.STABLE || !(remoteCandidate || other.remoteCandidate)) {
      return;
    }
    peer = other;
    other.peer = this;
    for (PeerConnection side : new PeerConnection[] {this, other}) {
      side.setIceState(IceConnectionState.CHECKING);
      side.setConnectionState(PeerConnectionState.CONNECTING);
    }
    for (PeerConnection side : new PeerConnection[] {this, other}) {
      side.setIceState(IceConnectionState.CONNECTED);
      side.setConnectionState(PeerConnectionState.CONNECTED);
    }
    for (DataChannel c : new ArrayList<>(channels)) openWith(c, other);
    for (DataChannel c : new ArrayList<>(other.channels)) if (c.remote == null) other.openWith(c, this);
  }

  /** Makes the far end of one of this side's channels on the other side, announces it there and opens both. */
  private void openWith(DataChannel channel, PeerConnection other) {
    if (channel.remote != null || channel.state() != DataChannel.State.CONNECTING) return;
    DataChannel far = new DataChannel(channel.label(), channel.id());
    far.remote = channel;
    channel.remote = far;
    other.channels.add(far);
    far.openQuietly();
    other.observer.onDataChannel(far);
    channel.setState(DataChannel.State.OPEN);
  }

  private void setSignalingState(SignalingState state) {
    signalingState = state;
    observer.onSignalingChange(state);
  }

  private void setIceState(IceConnectionState state) {
    iceState = state;
    observer.onIceConnectionChange(state);
    observer.onStandardizedIceConnectionChange(state);
    if (state == IceConnectionState.CONNECTED) observer.onIceConnectionReceivingChange(true);
  }

  private void setConnectionState(PeerConnectionState state) {
    connectionState = state;
    observer.onConnectionChange(state);
  }

  private String sdp(String setup) {
    return "v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE 0\r\n"
        + "m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\nc=IN IP4 0.0.0.0\r\n"
        + "a=ice-ufrag:" + ufrag + "\r\na=ice-pwd:" + pwd + "\r\na=setup:" + setup + "\r\na=mid:0\r\na=sctp-port:5000\r\n";
  }

  private static String ufragOf(String text) {
    if (text == null) return null;
    Matcher m = UFRAG.matcher(text);
    return m.find() ? m.group(1) : null;
  }

  private static String token(int length) {
    String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    StringBuilder b = new StringBuilder(length);
    for (int i = 0; i < length; i++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
    return b.toString();
  }
}
