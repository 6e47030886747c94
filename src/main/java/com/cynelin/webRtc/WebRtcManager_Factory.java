/*
 * Builds WebRtcManager objects for dependency injection. One Provider is kept for each constructor
 * argument, including the SignalingClient. get() resolves all six at call time and passes them to
 * newInstance, which calls the WebRtcManager constructor. The static create and newInstance
 * methods allow building the factory, or a manager, directly.
 */
package com.cynelin.webRtc;

import android.content.Context;

import repository.ChatRepository;
import app.repository.MediaDataRepo;
import app.repository.MessageRepo;
import app.repository.UserLookup;

public final class WebRtcManager_Factory implements javax.inject.Provider {
  /**
   * This provider is resolved only inside get(), so a SignalingClient is obtained each time a
   * manager is built.
   */
  private final javax.inject.Provider<SignalingClient> signalingClientProvider;

  private final javax.inject.Provider<UserLookup> userRepoProvider;

  private final javax.inject.Provider<MessageRepo> messageRepoProvider;

  private final javax.inject.Provider<ChatRepository> chatRepositoryProvider;

  private final javax.inject.Provider<MediaDataRepo> mediaDataRepoProvider;

  private final javax.inject.Provider<Context> appContextProvider;

  public WebRtcManager_Factory(javax.inject.Provider<SignalingClient> signalingClientProvider,
      javax.inject.Provider<UserLookup> userRepoProvider, javax.inject.Provider<MessageRepo> messageRepoProvider,
      javax.inject.Provider<ChatRepository> chatRepositoryProvider,
      javax.inject.Provider<MediaDataRepo> mediaDataRepoProvider, javax.inject.Provider<Context> appContextProvider) {
    this.signalingClientProvider = signalingClientProvider;
    this.userRepoProvider = userRepoProvider;
    this.messageRepoProvider = messageRepoProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.mediaDataRepoProvider = mediaDataRepoProvider;
    this.appContextProvider = appContextProvider;
  }

  /**
   * The covariant return narrows the raw Provider's Object result to WebRtcManager.
   */
  @Override
  public WebRtcManager get() {
    // Each call takes a value from every provider, in constructor parameter order, and returns a
    // new WebRtcManager; whether the values are shared depends on the providers.
    return newInstance(signalingClientProvider.get(), userRepoProvider.get(), messageRepoProvider.get(), chatRepositoryProvider.get(), mediaDataRepoProvider.get(), appContextProvider.get());
  }

  /**
   * Returns a new factory on every call; no instance is cached.
   */
  public static WebRtcManager_Factory create(
      javax.inject.Provider<SignalingClient> signalingClientProvider, javax.inject.Provider<UserLookup> userRepoProvider,
      javax.inject.Provider<MessageRepo> messageRepoProvider, javax.inject.Provider<ChatRepository> chatRepositoryProvider,
      javax.inject.Provider<MediaDataRepo> mediaDataRepoProvider, javax.inject.Provider<Context> appContextProvider) {
    return new WebRtcManager_Factory(signalingClientProvider, userRepoProvider, messageRepoProvider, chatRepositoryProvider, mediaDataRepoProvider, appContextProvider);
  }

  /**
   * Passes its arguments to the WebRtcManager constructor unchanged; any checks on them happen
   * there.
   */
  public static WebRtcManager newInstance(SignalingClient signalingClient, UserLookup userRepo,
      MessageRepo messageRepo, ChatRepository chatRepository, MediaDataRepo mediaDataRepo,
      Context appContext) {
    return new WebRtcManager(signalingClient, userRepo, messageRepo, chatRepository, mediaDataRepo, appContext);
  }
}
