// Stand-in for org.webrtc.PeerConnectionFactory (stream-webrtc-android carries only native libraries,
// which can't load here). Its peer connections pair with each other inside this process; every
// observer is called on one "signaling_thread", as WebRTC calls its observers off the main thread.
package org.webrtc;

import android.content.Context;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnectionFactory {

  private static volatile boolean initialized;

  public static void initialize(InitializationOptions options) {
    initialized = true;
  }

  public static Builder builder() {
    return new Builder();
  }

  private PeerConnectionFactory() {}

  public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
    return new PeerConnection(observer);
  }

  public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
    return createPeerConnection(new PeerConnection.RTCConfiguration(iceServers), observer);
  }

  public void dispose() {}

  public static class InitializationOptions {
    private InitializationOptions() {}

    public static Builder builder(Context applicationContext) {
      return new Builder();
    }

    public static class Builder {
      public Builder setEnableInternalTracer(boolean enable) {
        return this;
      }

      public Builder setFieldTrials(String fieldTrials) {
        return this;
      }

      public InitializationOptions createInitializationOptions() {
        return new InitializationOptions();
      }
    }
  }

  public static class Options {
    public int networkIgnoreMask;
    public boolean disableEncryption;
    public boolean disableNetworkMonitor;
  }

  public static class Builder {
    private Builder() {}

    public Builder setOptions(Options options) {
      return this;
    }

    public PeerConnectionFactory createPeerConnectionFactory() {
      if (!initialized) {
        throw new IllegalStateException(
            "PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
      }
      return new PeerConnectionFactory();
    }
  }
}

/** The one thread every peer connection and data channel works and calls back on. */
final class Signaling {
  private static volatile Thread thread;
  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "signaling_thread");
    t.setDaemon(true);
    thread = t;
    return t;
  });

  private Signaling() {}

  static void post(Runnable r) {
    EXECUTOR.execute(r);
  }

  /** Runs on the signaling thread and waits for the answer (at once when already on it). */
  static <T> T invoke(Callable<T> c) {
    try {
      if (Thread.currentThread() == thread) return c.call();
      return EXECUTOR.submit(c).get();
    } catch (ExecutionException e) {
      throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
