/*
 * Builds RTCClient objects for dependency injection. The constructor keeps one Provider for each
 * dependency, and get() asks every provider for a value at call time and passes all six to
 * newInstance, which calls the RTCClient constructor. The static create and newInstance methods
 * let callers build the factory, or a client, without going through an injector.
 */
package com.cynelin.webRtc;

import android.content.Context;

import repository.ChatRepository;
import app.repository.MediaDataRepo;
import app.repository.MessageRepo;
import app.repository.UserLookup;

import org.webrtc.PeerConnection;

public final class RTCClient_Factory implements javax.inject.Provider {
  /**
   * Providers are stored unresolved and are read only inside get(), so no dependency is built
   * until a client is requested.
   */
  private final javax.inject.Provider<UserLookup> userRepoProvider;

  private final javax.inject.Provider<MessageRepo> messageRepoProvider;

  private final javax.inject.Provider<ChatRepository> chatRepositoryProvider;

  private final javax.inject.Provider<MediaDataRepo> mediaDataRepoProvider;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<PeerConnection.Observer> observerProvider;

  public RTCClient_Factory(javax.inject.Provider<UserLookup> userRepoProvider,
      javax.inject.Provider<MessageRepo> messageRepoProvider, javax.inject.Provider<ChatRepository> chatRepositoryProvider,
      javax.inject.Provider<MediaDataRepo> mediaDataRepoProvider, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PeerConnection.Observer> observerProvider) {
    this.userRepoProvider = userRepoProvider;
    this.messageRepoProvider = messageRepoProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.mediaDataRepoProvider = mediaDataRepoProvider;
    this.contextProvider = contextProvider;
    this.observerProvider = observerProvider;
  }

  /**
   * The raw Provider type declares get() as returning Object, so this covariant override lets
   * callers typed to the factory receive an RTCClient without a cast.
   */
  @Override
  public RTCClient get() {
    // Each call takes a value from every provider, in the order of the RTCClient constructor
    // parameters, and returns a new client; whether those values are shared between clients
    // depends on the providers.
    return newInstance(userRepoProvider.get(), messageRepoProvider.get(), chatRepositoryProvider.get(), mediaDataRepoProvider.get(), contextProvider.get(), observerProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike SignalingClient_Factory.create, which hands back
   * one shared instance.
   */
  public static RTCClient_Factory create(javax.inject.Provider<UserLookup> userRepoProvider,
      javax.inject.Provider<MessageRepo> messageRepoProvider, javax.inject.Provider<ChatRepository> chatRepositoryProvider,
      javax.inject.Provider<MediaDataRepo> mediaDataRepoProvider, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PeerConnection.Observer> observerProvider) {
    return new RTCClient_Factory(userRepoProvider, messageRepoProvider, chatRepositoryProvider, mediaDataRepoProvider, contextProvider, observerProvider);
  }

  /**
   * Passes its arguments to the RTCClient constructor unchanged; any checks on them happen there.
   */
  public static RTCClient newInstance(UserLookup userRepo, MessageRepo messageRepo,
      ChatRepository chatRepository, MediaDataRepo mediaDataRepo, Context context,
      PeerConnection.Observer observer) {
    return new RTCClient(userRepo, messageRepo, chatRepository, mediaDataRepo, context, observer);
  }
}
