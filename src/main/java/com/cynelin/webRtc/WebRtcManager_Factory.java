package com.cynelin.webRtc;

import android.content.Context;

import repository.ChatRepository;
import app.repository.MediaDataRepo;
import repository.MessageRepo;
import app.repository.UserLookup;

/**
 * Builds WebRtcManager from six sources. Nothing is cached, so every get() yields a separate
 * manager holding whatever signalingClientProvider returns at that moment.
 */
public final class WebRtcManager_Factory implements wl.a_2 {
  private final wl.a_2<SignalingClient> signalingClientProvider;

  private final wl.a_2<UserLookup> userRepoProvider;

  private final wl.a_2<MessageRepo> messageRepoProvider;

  private final wl.a_2<ChatRepository> chatRepositoryProvider;

  private final wl.a_2<MediaDataRepo> mediaDataRepoProvider;

  private final wl.a_2<Context> appContextProvider;

  public WebRtcManager_Factory(wl.a_2<SignalingClient> signalingClientProvider,
      wl.a_2<UserLookup> userRepoProvider, wl.a_2<MessageRepo> messageRepoProvider,
      wl.a_2<ChatRepository> chatRepositoryProvider,
      wl.a_2<MediaDataRepo> mediaDataRepoProvider, wl.a_2<Context> appContextProvider) {
    this.signalingClientProvider = signalingClientProvider;
    this.userRepoProvider = userRepoProvider;
    this.messageRepoProvider = messageRepoProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.mediaDataRepoProvider = mediaDataRepoProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public WebRtcManager get() {
    // Every source is read again on each call. The argument order must stay aligned with the
    // WebRtcManager constructor parameters.
    return newInstance(signalingClientProvider.get(), userRepoProvider.get(), messageRepoProvider.get(), chatRepositoryProvider.get(), mediaDataRepoProvider.get(), appContextProvider.get());
  }

  public static WebRtcManager_Factory create(
      wl.a_2<SignalingClient> signalingClientProvider, wl.a_2<UserLookup> userRepoProvider,
      wl.a_2<MessageRepo> messageRepoProvider, wl.a_2<ChatRepository> chatRepositoryProvider,
      wl.a_2<MediaDataRepo> mediaDataRepoProvider, wl.a_2<Context> appContextProvider) {
    return new WebRtcManager_Factory(signalingClientProvider, userRepoProvider, messageRepoProvider, chatRepositoryProvider, mediaDataRepoProvider, appContextProvider);
  }

  /**
   * Builds a manager directly from six values the caller already holds, without going through the
   * sources.
   */
  public static WebRtcManager newInstance(SignalingClient signalingClient, UserLookup userRepo,
      MessageRepo messageRepo, ChatRepository chatRepository, MediaDataRepo mediaDataRepo,
      Context appContext) {
    return new WebRtcManager(signalingClient, userRepo, messageRepo, chatRepository, mediaDataRepo, appContext);
  }
}
