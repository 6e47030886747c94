package app.navigation;

import android.content.Context;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.room.Room;
import androidx.work.ListenableWorker;

import app.backup.dao.BackupDao;
import app.backup.dao.ChatDao;
import app.backup.dao.LinkDataDao;
import app.backup.dao.MediaDataDao;
import app.backup.dao.MessageDao;
import app.backup.dao.ReactionDao;
import app.backup.dao.UserDao;

import com.cynelin.CynelinApp;
import com.cynelin.peristance.room.AppDatabase;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import analytics.AnalyticsTracker;
import app.storage.AccountPrefs;
import app.storage.SharedPrefsStorage;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;
import logging.Logger;

import android.location.Geocoder;
import app.download.FileDownloader;
import com.cynelin.i_messaging.SendMessageWorker;
import com.cynelin.i_messaging.UpdateIMessageSentStatusWorker;
import com.cynelin.sms_mms.MMSSentWorker;
import com.cynelin.sms_mms.SmsSentWorker;
import app.link.LinkDataParser;
import app.network.ApiClient;
import app.network.MessagingApiService;
import app.repository.BackupManager;
import app.repository.ChildEvents;
import app.repository.ContactRepoImpl;
import app.repository.LinkDataRepo;
import app.repository.MediaDataRepo;
import app.repository.MessageRepo;
import app.repository.MmsRepository;
import app.repository.OnboardingRepo;
import app.repository.SmsMessenger;
import app.repository.SmsMmsSyncRepoImpl;
import app.repository.ThirdPartyChatAppsConnectionRepo;
import app.repository.TwoFactorOptionsSource;
import app.repository.UserRepoImpl;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import crypto.EncryptionHelper;
import crypto.FileHelper;
import crypto.FirebaseHelper;
import crypto.VCardHelper;
import gk.MediaUploader;
import kotlinx.coroutines.Dispatchers;
import okhttp3.OkHttpClient;
import repository.ChatRepository;

/**
 * The singleton component: CynelinAppBase creates one per process. It holds the app-wide
 * providers and builds the activity-retained and service components on request.
 */
public final class AppComponent extends AppComponentBase
    implements /* background: receivers */ app.notify.ReplyFromNotificationReceiverInjector,
    /* mms */ app.sms.MmsReceiverInjector {

  public final Context applicationContext;

  /**
   * The shared preferences, the signed-in account, analytics and JSON: one each per process,
   * made on first use.
   */
  public Provider<SharedPrefsStorage> sharedPrefsProvider;

  public Provider<AccountPrefs> sessionStorageProvider;

  public Provider<MixpanelAPI> mixpanelApiProvider;

  public Provider<AnalyticsTracker> analyticsTrackerProvider;

  public Provider<Moshi> moshiProvider;

  public Provider<Logger> loggerProvider;

  public AppComponent(Context applicationContext) {
    this.applicationContext = applicationContext;
    initialize();
  }

  /**
   * The app database, opened once per process on first use with every migration AppDatabase
   * holds, and its DAOs.
   */
  public final Provider<AppDatabase> appDatabaseProvider =
      DoubleCheck.provider((Provider<AppDatabase>) this::buildAppDatabase);
  public final Provider<UserDao> threadDaoProvider = () -> appDatabaseProvider.get().userDao();
  public final Provider<ChatDao> attachmentDaoProvider = () -> appDatabaseProvider.get().chatDao();
  public final Provider<MessageDao> conversationDaoProvider = () -> appDatabaseProvider.get().messageDao();
  public final Provider<MediaDataDao> contactDaoProvider = () -> appDatabaseProvider.get().mediaDataDao();
  public final Provider<LinkDataDao> linkDataDaoProvider = () -> appDatabaseProvider.get().linkDataDao();
  public final Provider<ReactionDao> reactionDaoProvider = () -> appDatabaseProvider.get().reactionDao();
  public final Provider<BackupDao> backupDaoProvider = () -> appDatabaseProvider.get().backupDao();

  // Settings: the Drive backup's sign-in side (the view-model factory's sessionManagerProvider) and its transfer manager.
  public final Provider<drive.GoogleDriveService> sessionManagerProvider =
      DoubleCheck.provider((Provider<drive.GoogleDriveService>) () -> new drive.GoogleDriveService(AppComponent.this.applicationContext));
  public final Provider<com.cynelin.backup.GoogleDriveManager> googleDriveManagerProvider =
      DoubleCheck.provider((Provider<com.cynelin.backup.GoogleDriveManager>) com.cynelin.backup.GoogleDriveManager::new);

  private AppDatabase buildAppDatabase() {
    return Room.databaseBuilder(applicationContext, AppDatabase.class, "cynelin.db")
        .addMigrations(
            AppDatabase.MIGRATION_20_21, AppDatabase.MIGRATION_22_23, AppDatabase.MIGRATION_23_25, AppDatabase.MIGRATION_25_26,
            AppDatabase.MIGRATION_26_27, AppDatabase.MIGRATION_27_28, AppDatabase.MIGRATION_28_29, AppDatabase.MIGRATION_29_30,
            AppDatabase.MIGRATION_30_31, AppDatabase.MIGRATION_31_32, AppDatabase.MIGRATION_32_33, AppDatabase.MIGRATION_33_34,
            AppDatabase.MIGRATION_34_35, AppDatabase.MIGRATION_35_36, AppDatabase.MIGRATION_36_37, AppDatabase.MIGRATION_37_38,
            AppDatabase.MIGRATION_38_39, AppDatabase.MIGRATION_39_40, AppDatabase.MIGRATION_40_41, AppDatabase.MIGRATION_41_42,
            AppDatabase.MIGRATION_42_43, AppDatabase.MIGRATION_43_44, AppDatabase.MIGRATION_44_45, AppDatabase.MIGRATION_45_46,
            AppDatabase.MIGRATION_46_47, AppDatabase.MIGRATION_47_48, AppDatabase.MIGRATION_48_49, AppDatabase.MIGRATION_49_50,
            AppDatabase.MIGRATION_50_51, AppDatabase.MIGRATION_51_52, AppDatabase.MIGRATION_52_53, AppDatabase.MIGRATION_53_54,
            AppDatabase.MIGRATION_54_55, AppDatabase.MIGRATION_55_56, AppDatabase.MIGRATION_56_57, AppDatabase.MIGRATION_57_58,
            AppDatabase.MIGRATION_58_60, AppDatabase.MIGRATION_60_61, AppDatabase.MIGRATION_61_62, AppDatabase.MIGRATION_62_63,
            AppDatabase.MIGRATION_63_64, AppDatabase.MIGRATION_64_65)
        .build();
  }

  /**
   * Worker class names mapped to the factories that create them with their injected arguments.
   */
  public Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactories() {
    Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> factories = new HashMap<>();
    putMessagingWorkerFactories(factories);
    putBackgroundWorkerFactories(factories);
    // mms: an MMS pushed to the device is stored in its chat and notified through this worker.
    factories.put(com.cynelin.sms_mms.MmsReceiveWorker.class.getName(), () -> (context, params) ->
        new com.cynelin.sms_mms.MmsReceiveWorker(context, params, createSyncManager(), createMessageRepository(),
            sharedPrefsProvider.get(), loggerProvider.get()));
    // chat-a: the chat screen marks the chat and its messages read through this worker when it stops.
    factories.put(com.cynelin.ui.chat_messages.UpdateMessagesWorker.class.getName(), () -> (context, params) ->
        new com.cynelin.ui.chat_messages.UpdateMessagesWorker(context, params, createMessageRepository(), createSyncManager()));
    // Background work: an iMessage that was never confirmed sent is marked failed and notified.
    factories.put(UpdateIMessageSentStatusWorker.class.getName(), () -> (context, params) ->
        new UpdateIMessageSentStatusWorker(context, params, createMessageRepository(), createSyncManager(),
            createContactRepository()));
    // connect: the WhatsApp QR code expires through this worker, which drops the bridge's pending session.
    factories.put(com.cynelin.i_messaging.QrCodeExpirationWorker.class.getName(), () -> (context, params) ->
        new com.cynelin.i_messaging.QrCodeExpirationWorker(context, params, sharedPrefsProvider.get(), createChatSession(this)));
    // connect: disconnecting Google Messages marks it disconnected through this worker.
    factories.put(com.cynelin.ui.setup.connect_google_messages.GoogleMessagesDisconnectWorker.class.getName(), () -> (context, params) ->
        new com.cynelin.ui.setup.connect_google_messages.GoogleMessagesDisconnectWorker(context, params, sharedPrefsProvider.get(), createChatSession(this)));
    // Settings: the Drive backup worker.
    factories.put(com.cynelin.backup.BackupWorker.class.getName(), () -> (context, params) -> new com.cynelin.backup.BackupWorker(
        context, params, sessionManagerProvider.get(), googleDriveManagerProvider.get(), createContactSyncHelper(this),
        sharedPrefsProvider.get(), fileHelperProvider.get()));
    return factories;
  }

  @Override
  public void injectCynelinApp(CynelinApp cynelinApp) {
    cynelinApp.workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories());
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
      }

      @Override
      public ActivityRetainedComponent build() {
        return new ActivityRetainedComponentImpl(AppComponent.this);
      }
    };
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentImpl(this);
  }

  /**
   * Runs from the constructor after applicationContext is assigned.
   */
  private void initialize() {
    this.sharedPrefsProvider = DoubleCheck.provider((Provider<SharedPrefsStorage>) () -> new SharedPrefsStorage(
        applicationContext.getSharedPreferences("cynelin_prefs", Context.MODE_PRIVATE), applicationContext));
    this.sessionStorageProvider = DoubleCheck.provider((Provider<AccountPrefs>) () -> new AccountPrefs(
        applicationContext.getSharedPreferences("cynelin_session", Context.MODE_PRIVATE)));
    // Opted out of tracking from the start and without a project token: nothing is sent.
    this.mixpanelApiProvider = DoubleCheck.provider(
        (Provider<MixpanelAPI>) () -> MixpanelAPI.getInstance(applicationContext, "", true, false));
    this.analyticsTrackerProvider = DoubleCheck.provider(
        (Provider<AnalyticsTracker>) () -> new AnalyticsTracker(mixpanelApiProvider.get()));
    this.moshiProvider = DoubleCheck.provider(
        (Provider<Moshi>) () -> new Moshi.Builder().addLast(new KotlinJsonAdapterFactory()).build());
    this.loggerProvider = DoubleCheck.provider((Provider<Logger>) Logger::new);
  }

  // Repositories and helpers: Firebase, the messaging API, the repositories and the file, media,
  // link and encryption helpers. Each provider makes one instance per process on first use; the
  // create methods make a new repository on every call.

  public final Provider<FirebaseDatabase> firebaseServiceProvider =
      DoubleCheck.provider((Provider<FirebaseDatabase>) FirebaseDatabase::getInstance);
  public final Provider<FirebaseAuth> firebaseAuthProvider =
      DoubleCheck.provider((Provider<FirebaseAuth>) FirebaseAuth::getInstance);
  public final Provider<FirebaseStorage> firebaseStorageProvider =
      DoubleCheck.provider((Provider<FirebaseStorage>) FirebaseStorage::getInstance);
  public final Provider<MessagingApiService> apiServiceProvider = DoubleCheck.provider(
      (Provider<MessagingApiService>) () -> ApiClient.INSTANCE.messagingApiService(sessionStorageProvider.get()));
  public final Provider<EncryptionHelper> loginStateProvider =
      DoubleCheck.provider((Provider<EncryptionHelper>) EncryptionHelper::new);
  public final Provider<ContactRepoImpl> contactRepoProvider = DoubleCheck.provider(
      (Provider<ContactRepoImpl>) () -> new ContactRepoImpl(AppComponent.this.applicationContext, Dispatchers.getIO()));
  public final Provider<FileHelper> fileHelperProvider = DoubleCheck.provider(
      (Provider<FileHelper>) () -> new FileHelper(AppComponent.this.applicationContext));
  public final Provider<VCardHelper> attachmentStoreProvider = DoubleCheck.provider(
      (Provider<VCardHelper>) () -> new VCardHelper(AppComponent.this.applicationContext, sharedPrefsProvider.get(), fileHelperProvider.get()));
  public final Provider<LinkDataParser> callServiceProvider = DoubleCheck.provider(
      (Provider<LinkDataParser>) () -> new LinkDataParser(new LinkDataRepo(linkDataDaoProvider.get())));
  public final Provider<FileDownloader> fileDownloaderProvider =
      DoubleCheck.provider((Provider<FileDownloader>) FileDownloader::new);
  public final Provider<FirebaseHelper> mediaRepositoryProvider = DoubleCheck.provider(
      (Provider<FirebaseHelper>) () -> new FirebaseHelper(sessionStorageProvider.get(), sharedPrefsProvider.get(),
          firebaseStorageProvider.get(), firebaseServiceProvider.get(), firebaseAuthProvider.get(), new MediaUploader()));
  public final Provider<SmsMessenger> messageSenderProvider = DoubleCheck.provider(
      (Provider<SmsMessenger>) () -> new SmsMessenger(AppComponent.this.applicationContext, conversationDaoProvider.get(),
          threadDaoProvider.get(), attachmentDaoProvider.get(), createMessageRepository(), createSyncManager(),
          callServiceProvider.get(), loggerProvider.get(), sharedPrefsProvider.get()));
  public final Provider<SmsMmsSyncRepoImpl> smsMmsSyncRepoProvider = DoubleCheck.provider(
      (Provider<SmsMmsSyncRepoImpl>) () -> new SmsMmsSyncRepoImpl(sharedPrefsProvider.get(), contactRepoProvider.get(),
          threadDaoProvider.get(), attachmentDaoProvider.get(), conversationDaoProvider.get(), contactDaoProvider.get(),
          AppComponent.this.applicationContext, Dispatchers.getIO()));
  public final Provider<Logger> backgroundThreadManagerProvider = () -> loggerProvider.get();
  public final Provider<FusedLocationProviderClient> locationClientProvider = DoubleCheck.provider(
      (Provider<FusedLocationProviderClient>) () -> LocationServices.getFusedLocationProviderClient(AppComponent.this.applicationContext));
  public final Provider<Geocoder> geocoderProvider = DoubleCheck.provider(
      (Provider<Geocoder>) () -> new Geocoder(AppComponent.this.applicationContext));

  // mainact: the phone-to-web sync manager MainActivityViewModel's ConnectionDependencies takes.
  public final Provider<com.cynelin.webRtc.WebRtcManager> webRtcManagerProvider =
      com.cynelin.webRtc.WebRtcManager_Factory.create(com.cynelin.webRtc.SignalingClient_Factory.create(),
          this::createContactRepository, this::createMessageRepository, this::createSyncManager,
          () -> createGroupHelper(this), () -> AppComponent.this.applicationContext);

  public UserRepoImpl createContactRepository() {
    return new UserRepoImpl(threadDaoProvider.get(), contactRepoProvider.get(), conversationDaoProvider.get(),
        appDatabaseProvider.get(), sharedPrefsProvider.get(), firebaseServiceProvider.get(), applicationContext,
        Dispatchers.getIO());
  }

  public MessageRepo createMessageRepository() {
    return new MessageRepo(applicationContext, sharedPrefsProvider.get(), firebaseServiceProvider.get(),
        firebaseAuthProvider.get(), sessionStorageProvider.get(), conversationDaoProvider.get(), threadDaoProvider.get(),
        attachmentDaoProvider.get(), reactionDaoProvider.get(), contactDaoProvider.get(), loginStateProvider.get(),
        mediaRepositoryProvider.get(), createContactRepository(), callServiceProvider.get(), fileHelperProvider.get(),
        fileDownloaderProvider.get(), loggerProvider.get(), mixpanelApiProvider.get(), new ChildEvents(),
        Dispatchers.getIO());
  }

  public ChatRepository createSyncManager() {
    return new ChatRepository(createMessageRepository(), createContactRepository(), firebaseServiceProvider.get(),
        firebaseAuthProvider.get(), sessionStorageProvider.get(), sharedPrefsProvider.get(), attachmentDaoProvider.get(),
        conversationDaoProvider.get(), contactRepoProvider.get(), threadDaoProvider.get(), contactDaoProvider.get(),
        applicationContext, Dispatchers.getIO());
  }

  public TwoFactorOptionsSource createAnalyticsHelper() {
    return new TwoFactorOptionsSource(sessionStorageProvider.get(), firebaseServiceProvider.get(),
        mixpanelApiProvider.get(), analyticsTrackerProvider.get());
  }

  public OnboardingRepo createOnboardingRepo() {
    return new OnboardingRepo(applicationContext, apiServiceProvider.get(), sessionStorageProvider.get(),
        loginStateProvider.get(), firebaseServiceProvider.get(), firebaseAuthProvider.get(), sharedPrefsProvider.get(),
        createChatSession(this), createAnalyticsHelper(), mixpanelApiProvider.get());
  }

  public static ThirdPartyChatAppsConnectionRepo createChatSession(AppComponent component) {
    return new ThirdPartyChatAppsConnectionRepo(component.applicationContext, component.firebaseAuthProvider.get(),
        component.firebaseServiceProvider.get(), component.sharedPrefsProvider.get(),
        component.sessionStorageProvider.get(), component.apiServiceProvider.get(), Dispatchers.getIO(),
        new OkHttpClient());
  }

  public static MmsRepository createMessagingHelper(AppComponent component) {
    return new MmsRepository(component.applicationContext);
  }

  public static MediaDataRepo createGroupHelper(AppComponent component) {
    return new MediaDataRepo(component.contactDaoProvider.get());
  }

  public static BackupManager createContactSyncHelper(AppComponent component) {
    return new BackupManager(component.applicationContext, component.backupDaoProvider.get(),
        component.conversationDaoProvider.get(), component.contactDaoProvider.get(), component.fileHelperProvider.get(),
        component.attachmentDaoProvider.get(), component.threadDaoProvider.get(), Dispatchers.getIO());
  }

  /** The workers that send messages and follow their sent status, with the repositories they take. */
  private void putMessagingWorkerFactories(Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> factories) {
    factories.put(SendMessageWorker.class.getName(), () -> (context, params) -> new SendMessageWorker(context, params,
        createMessageRepository(), createSyncManager(), messageSenderProvider.get(), createMessagingHelper(this),
        createGroupHelper(this), analyticsTrackerProvider.get()));
    factories.put(SmsSentWorker.class.getName(), () -> (context, params) -> new SmsSentWorker(context, params,
        createMessageRepository(), createSyncManager()));
    factories.put(MMSSentWorker.class.getName(), () -> (context, params) -> new MMSSentWorker(context, params,
        createMessageRepository(), createSyncManager(), createMessagingHelper(this), loggerProvider.get()));
  }

  // background: the contact observer MainActivity registers, and the contact sync workers it starts.
  public final Provider<contacts.ContactObserver> messageObserverProvider = DoubleCheck.provider(
      (Provider<contacts.ContactObserver>) () -> new contacts.ContactObserver(AppComponent.this.applicationContext));

  private void putBackgroundWorkerFactories(Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> factories) {
    factories.put(com.cynelin.contact_sync.FullSyncWorker.class.getName(), () -> (context, params) ->
        new com.cynelin.contact_sync.FullSyncWorker(context, params, contactRepoProvider.get(), createContactRepository(),
            smsMmsSyncRepoProvider.get(), sharedPrefsProvider.get()));
    factories.put(com.cynelin.contact_sync.PartialSyncWorker.class.getName(), () -> (context, params) ->
        new com.cynelin.contact_sync.PartialSyncWorker(contactRepoProvider.get(), createContactRepository(),
            sharedPrefsProvider.get(), context, params));
    // The WhatsApp connect screen expires its QR code through this worker.
    factories.put(com.cynelin.i_messaging.QrCodeExpirationWorker.class.getName(), () -> (context, params) ->
        new com.cynelin.i_messaging.QrCodeExpirationWorker(context, params, sharedPrefsProvider.get(), createChatSession(this)));
  }

  // background: the notification reply receiver, injected through BaseReceiver.
  @Override
  public void injectReplyFromNotificationBroadcastReceiver(com.cynelin.notifications.ReplyFromNotificationBroadcastReceiver receiver) {
    receiver.userRepo = createContactRepository();
    receiver.chatRepository = createSyncManager();
    receiver.messageRepo = createMessageRepository();
    receiver.smsRepository = messageSenderProvider.get();
    receiver.sp = sharedPrefsProvider.get();
  }

  // mms: the WAP push receiver, injected through InjectingBroadcastReceiver.
  @Override
  public void injectMMSBroadcastReceiver(com.cynelin.sms_mms.MMSBroadcastReceiver receiver) {
    receiver.logger = loggerProvider.get();
  }
}
