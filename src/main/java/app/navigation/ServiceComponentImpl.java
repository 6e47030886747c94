package app.navigation;

/**
 * Service-scoped component that holds only the app-wide parent and none of its own objects.
 */
public final class ServiceComponentImpl implements dagger.hilt.android.components.ServiceComponent,
    app.sms.SmsReceiverServiceInjector,
    app.services.ThirdPartyAppFirebaseNotificationServiceInjector {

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
}
