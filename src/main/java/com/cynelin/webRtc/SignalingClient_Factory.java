/*
 * Supplies SignalingClient objects for injection; the factory itself is one instance created
 * lazily through InstanceHolder, while get() builds a new client on every call.
 */
package com.cynelin.webRtc;

public final class SignalingClient_Factory implements javax.inject.Provider {
  @Override
  public SignalingClient get() {
    return newInstance();
  }

  public static SignalingClient_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SignalingClient newInstance() {
    return new SignalingClient();
  }

  public static final class InstanceHolder {
    private static final SignalingClient_Factory INSTANCE = new SignalingClient_Factory();

    private InstanceHolder() {
    }
  }
}
