// Stand-in for org.webrtc.DataChannel (the native WebRTC library can't load here): once its peer
// connection is paired with the other in-process peer, what one end sends reaches the other end's
// observer, on the signaling thread.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {

  public static class Init {
    public boolean ordered = true;
    public int maxRetransmitTimeMs = -1;
    public int maxRetransmits = -1;
    public String protocol = "";
    public boolean negotiated;
    public int id = -1;
  }

  public static class Buffer {
    public final ByteBuffer data;
    public final boolean binary;

    public Buffer(ByteBuffer data, boolean binary) {
      this.data = data;
      this.binary = binary;
    }
  }

  public interface Observer {
    void onBufferedAmountChange(long previousAmount);

    void onStateChange();

    void onMessage(Buffer buffer);
  }

  public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

  private final String label;
  private final int id;
  private volatile State state = State.CONNECTING;
  private volatile Observer observer;
  /** The other end, once the peers are paired (touched on the signaling thread only). */
  DataChannel remote;

  DataChannel(String label, int id) {
    this.label = label;
    this.id = id;
  }

  public void registerObserver(Observer observer) {
    this.observer = observer;
  }

  public void unregisterObserver() {
    observer = null;
  }

  public String label() {
    return label;
  }

  public int id() {
    return id;
  }

  public State state() {
    return state;
  }

  public long bufferedAmount() {
    return 0;
  }

  /** Queues a copy of the buffer's remaining bytes for the other end; false unless the channel is open. */
  public boolean send(Buffer buffer) {
    if (state != State.OPEN) return false;
    ByteBuffer copy = ByteBuffer.allocateDirect(buffer.data.remaining());
    copy.put(buffer.data.duplicate()).flip();
    Signaling.post(() -> {
      DataChannel other = remote;
      Observer o = other == null ? null : other.observer;
      if (other != null && other.state == State.OPEN && o != null) o.onMessage(new Buffer(copy, buffer.binary));
    });
    return true;
  }

  public void close() {
    Signaling.post(() -> {
      setState(State.CLOSED);
      if (remote != null) remote.setState(State.CLOSED);
    });
  }

  public void dispose() {
    close();
  }

  /** On the signaling thread: changes the state and tells the observer. */
  void setState(State newState) {
    if (state == newState) return;
    state = newState;
    Observer o = observer;
    if (o != null) o.onStateChange();
  }

  /** On the signaling thread: a channel that arrives already open, without telling anyone. */
  void openQuietly() {
    state = State.OPEN;
  }
}
