package com.cynelin.webRtc;

import android.content.Context;

import repository.ChatRepository;
import app.repository.MediaDataRepo;
import repository.MessageRepo;
import app.repository.UserLookup;

import org.webrtc.PeerConnection;

/**
 * Builds RTCClient from six sources. Nothing is cached, so every get() call creates a new
 * RTCClient.
 */
public final class RTCClient_Factory implements wl.a_2 {
  private final wl.a_2<UserLookup> userRepoProvider;

  private final wl.a_2<MessageRepo> messageRepoProvider;

  private final wl.a_2<ChatRepository> chatRepositoryProvider;

  private final wl.a_2<MediaDataRepo> mediaDataRepoProvider;

  private final wl.a_2<Context> contextProvider;

  private final wl.a_2<PeerConnection.Observer> observerProvider;

  public RTCClient_Factory(wl.a_2<UserLookup> userRepoProvider,
      wl.a_2<MessageRepo> messageRepoProvider, wl.a_2<ChatRepository> chatRepositoryProvider,
      wl.a_2<MediaDataRepo> mediaDataRepoProvider, wl.a_2<Context> contextProvider,
      wl.a_2<PeerConnection.Observer> observerProvider) {
    this.userRepoProvider = userRepoProvider;
    this.messageRepoProvider = messageRepoProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.mediaDataRepoProvider = mediaDataRepoProvider;
    this.contextProvider = contextProvider;
    this.observerProvider = observerProvider;
  }

  @Override
  public RTCClient get() {
    // Every source is read again on each call, at get() time. The argument order must match the
    // RTCClient constructor.
    return newInstance(userRepoProvider.get(), messageRepoProvider.get(), chatRepositoryProvider.get(), mediaDataRepoProvider.get(), contextProvider.get(), observerProvider.get());
  }

  public static RTCClient_Factory create(wl.a_2<UserLookup> userRepoProvider,
      wl.a_2<MessageRepo> messageRepoProvider, wl.a_2<ChatRepository> chatRepositoryProvider,
      wl.a_2<MediaDataRepo> mediaDataRepoProvider, wl.a_2<Context> contextProvider,
      wl.a_2<PeerConnection.Observer> observerProvider) {
    return new RTCClient_Factory(userRepoProvider, messageRepoProvider, chatRepositoryProvider, mediaDataRepoProvider, contextProvider, observerProvider);
  }

  /**
   * Builds an RTCClient directly from values the caller already holds, without going through the
   * sources.
   */
  public static RTCClient newInstance(UserLookup userRepo, MessageRepo messageRepo,
      ChatRepository chatRepository, MediaDataRepo mediaDataRepo, Context context,
      PeerConnection.Observer observer) {
    return new RTCClient(userRepo, messageRepo, chatRepository, mediaDataRepo, context, observer);
  }
}
