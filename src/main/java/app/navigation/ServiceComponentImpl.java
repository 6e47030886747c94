package app.navigation;

/**
 * Service-scoped component that holds only the app-wide parent and none of its own objects.
 */
public final class ServiceComponentImpl implements dagger.hilt.android.components.ServiceComponent,
    app.sms.SmsReceiverServiceInjector,
    app.services.ThirdPartyAppFirebaseNotificationServiceInjector,
    app.services.WhatsAppServiceInjector, app.services.WhatsAppChatServiceInjector,
    app.tts.ReadOutLoudServiceInjector {

  public final AppComponent singletonComponent;

  public ServiceComponentImpl(AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  // Until every service compiles and ServiceInjectorImpl (which injects them all) joins the build,
  // the services already in the build are injected here, as ServiceInjectorImpl does.
  @Override
  public void injectSmsReceiverService(com.cynelin.sms_mms.SmsReceiverService smsReceiverService) {
    smsReceiverService.smsRepository = singletonComponent.messageSenderProvider.get();
  }

  // background: the push service, injected as ServiceInjectorImpl does.
  @Override
  public void injectThirdPartyAppFirebaseNotificationService(
      com.cynelin.services.ThirdPartyAppFirebaseNotificationService service) {
    service.firebaseDatabase = singletonComponent.firebaseServiceProvider.get();
    service.firebaseHelper = singletonComponent.mediaRepositoryProvider.get();
    service.firebaseAuth = singletonComponent.firebaseAuthProvider.get();
    service.ss = singletonComponent.sessionStorageProvider.get();
    service.sp = singletonComponent.sharedPrefsProvider.get();
    service.userRepo = singletonComponent.createContactRepository();
    service.chatRepo = singletonComponent.createSyncManager();
    service.messageRepo = singletonComponent.createMessageRepository();
    service.moshi = singletonComponent.moshiProvider.get();
    service.fileHelper = singletonComponent.fileHelperProvider.get();
    service.firebaseRepo = new app.repository.ChildEvents();
    service.analytics = singletonComponent.analyticsTrackerProvider.get();
  }

  // launcher: the two WhatsApp services, injected as ServiceInjectorImpl does.
  @Override
  public void injectWhatsAppService(com.cynelin.services.WhatsAppService service) {
    service.messageRepo = singletonComponent.createMessageRepository();
    service.userDao = singletonComponent.threadDaoProvider.get();
    service.chatDao = singletonComponent.attachmentDaoProvider.get();
    service.messageDao = singletonComponent.conversationDaoProvider.get();
    service.firebaseDatabase = singletonComponent.firebaseServiceProvider.get();
    service.firebaseAuth = singletonComponent.firebaseAuthProvider.get();
    service.sp = singletonComponent.sharedPrefsProvider.get();
    service.ss = singletonComponent.sessionStorageProvider.get();
    service.chatRepo = singletonComponent.createSyncManager();
  }

  @Override
  public void injectWhatsAppChatService(com.cynelin.services.WhatsAppChatService service) {
    service.chatRepo = singletonComponent.createSyncManager();
    service.sp = singletonComponent.sharedPrefsProvider.get();
    service.userDao = singletonComponent.threadDaoProvider.get();
    service.chatDao = singletonComponent.attachmentDaoProvider.get();
  }

  // chatlist: the read-aloud service, injected as ServiceInjectorImpl does.
  @Override
  public void injectReadOutLoudService(com.cynelin.utils.tts.ReadOutLoudService service) {
    service.messageRepo = singletonComponent.createMessageRepository();
    service.chatRepo = singletonComponent.createSyncManager();
  }
}
