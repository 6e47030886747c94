/*
 * Fills the public fields of each background service from the app component. Every inject method
 * reads providers with get() and asks AppComponent's create methods for repositories, assigning
 * the results straight into the service. The service must therefore be injected before it uses
 * those fields. This object stores nothing but the app component, so one instance can inject any
 * number of services.
 */
package app.navigation;

import app.repository.ChildEvents;
import com.cynelin.services.GmService;
import com.cynelin.services.IMessageService;
import com.cynelin.services.ThirdPartyAppFirebaseNotificationService;
import com.cynelin.services.WhatsAppChatService;
import com.cynelin.services.WhatsAppService;
import com.cynelin.sms_mms.SmsReceiverService;
import com.cynelin.utils.tts.ReadOutLoudService;

public final class ServiceInjectorImpl extends ServiceInjectorBase {

  public final AppComponent singletonComponent;

  public ServiceInjectorImpl(AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  /**
   * Empty: ServiceInitializer needs no setup here, since the only state arrives through the
   * constructor.
   */
  @Override
  public void initialize() {
  }

  @Override
  public void injectWhatsAppService(WhatsAppService whatsAppService) {
    // The create methods are called anew for every injected service, while provider fields go
    // through get(). Whether either returns a shared instance is decided in AppComponent.
    whatsAppService.sp = singletonComponent.sharedPrefsProvider.get();
    whatsAppService.ss = singletonComponent.sessionStorageProvider.get();
    singletonComponent.createContactRepository();
    whatsAppService.chatRepo = singletonComponent.createSyncManager();
    whatsAppService.messageRepo = singletonComponent.createMessageRepository();
    whatsAppService.userDao = singletonComponent.threadDaoProvider.get();
    whatsAppService.chatDao = singletonComponent.attachmentDaoProvider.get();
    whatsAppService.messageDao = singletonComponent.conversationDaoProvider.get();
    whatsAppService.firebaseDatabase = singletonComponent.firebaseServiceProvider.get();
    whatsAppService.firebaseAuth = singletonComponent.firebaseAuthProvider.get();
  }

  @Override
  public void injectIMessageService(IMessageService iMessageService) {
    // As for WhatsAppService, repositories come from create calls, and DAOs, preferences and
    // session storage come from providers.
    iMessageService.messageRepo = singletonComponent.createMessageRepository();
    iMessageService.userRepo = singletonComponent.createContactRepository();
    iMessageService.userDao = singletonComponent.threadDaoProvider.get();
    iMessageService.chatRepo = singletonComponent.createSyncManager();
    iMessageService.chatDao = singletonComponent.attachmentDaoProvider.get();
    iMessageService.messageDao = singletonComponent.conversationDaoProvider.get();
    iMessageService.sp = singletonComponent.sharedPrefsProvider.get();
    singletonComponent.callServiceProvider.get();
    iMessageService.firebaseDatabase = singletonComponent.firebaseServiceProvider.get();
    singletonComponent.mediaRepositoryProvider.get();
    iMessageService.ss = singletonComponent.sessionStorageProvider.get();
    singletonComponent.backgroundThreadManagerProvider.get();
  }

  @Override
  public void injectGmService(GmService gmService) {
    // GmService gets just the sync manager and the contact repository, both through create calls
    // rather than providers.
    gmService.chatRepo = singletonComponent.createSyncManager();
    gmService.userRepo = singletonComponent.createContactRepository();
  }

  @Override
  public void injectWhatsAppChatService(WhatsAppChatService whatsAppChatService) {
    whatsAppChatService.userDao = singletonComponent.threadDaoProvider.get();
    whatsAppChatService.chatRepo = singletonComponent.createSyncManager();
    whatsAppChatService.chatDao = singletonComponent.attachmentDaoProvider.get();
    singletonComponent.createContactRepository();
    whatsAppChatService.sp = singletonComponent.sharedPrefsProvider.get();
  }

  @Override
  public void injectThirdPartyAppFirebaseNotificationService(
          ThirdPartyAppFirebaseNotificationService thirdPartyAppFirebaseNotificationService
  ) {
    thirdPartyAppFirebaseNotificationService.firebaseDatabase = singletonComponent.firebaseServiceProvider.get();
    thirdPartyAppFirebaseNotificationService.firebaseHelper = singletonComponent.mediaRepositoryProvider.get();
    thirdPartyAppFirebaseNotificationService.firebaseAuth = singletonComponent.firebaseAuthProvider.get();
    thirdPartyAppFirebaseNotificationService.ss = singletonComponent.sessionStorageProvider.get();
    thirdPartyAppFirebaseNotificationService.sp = singletonComponent.sharedPrefsProvider.get();
    thirdPartyAppFirebaseNotificationService.userRepo = singletonComponent.createContactRepository();
    thirdPartyAppFirebaseNotificationService.chatRepo = singletonComponent.createSyncManager();
    thirdPartyAppFirebaseNotificationService.messageRepo = singletonComponent.createMessageRepository();
    thirdPartyAppFirebaseNotificationService.moshi = singletonComponent.moshiProvider.get();
    thirdPartyAppFirebaseNotificationService.fileHelper = singletonComponent.fileHelperProvider.get();
    AppComponent.createChatSession(singletonComponent);
    // firebaseRepo is built with new rather than taken from the app component, so each injected
    // service gets its own ChildEvents.
    thirdPartyAppFirebaseNotificationService.firebaseRepo = new ChildEvents();
    thirdPartyAppFirebaseNotificationService.analytics = singletonComponent.analyticsTrackerProvider.get();
  }

  @Override
  public void injectSmsReceiverService(SmsReceiverService smsReceiverService) {
    smsReceiverService.smsRepository = singletonComponent.messageSenderProvider.get();
  }

  @Override
  public void injectReadOutLoudService(ReadOutLoudService readOutLoudService) {
    // Only the message repository and the sync manager are set, and each comes from a fresh create
    // call as elsewhere.
    readOutLoudService.messageRepo = singletonComponent.createMessageRepository();
    readOutLoudService.chatRepo = singletonComponent.createSyncManager();
  }
}
