/*
 * Builds each Hilt view model of the app on request and publishes the builders in a map keyed by
 * view model class. The constructor gives every SwitchingProvider field a numeric id from 0 to 28.
 * getHiltViewModelMap() files those fields under class-name strings. SwitchingProvider.get()
 * switches on the id and constructs a new view model, pulling dependencies from the shared
 * AppComponent's providers and create methods. createRepositories() assembles the OnboardingRepo
 * that seven of the view models take, and it builds a new one on each call.
 */
package app.navigation;

import android.content.Context;
import android.location.Geocoder;

import androidx.lifecycle.ViewModel;

import crypto.FirebaseHelper;
import app.repository.ThirdPartyChatAppsConnectionRepo;
import app.repository.ConnectionDependencies;
import app.repository.UserRepoImpl;
import app.repository.FirebaseSessionHolder;
import app.repository.MediaDataRepo;
import app.repository.LocationResolver;
import app.repository.MessageRepo;
import app.repository.SmsMessenger;
import app.repository.MmsRepository;
import app.repository.OnboardingRepo;
import repository.ChatRepository;
import app.storage.AccountPrefs;
import app.storage.SharedPrefsStorage;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.cynelin.MainActivityViewModel;
import com.cynelin.SignUpOnboardingViewModel;
import com.cynelin.ui.chat_list.ChatListViewModel;
import com.cynelin.ui.chat_messages.ChatMessagesViewModel;
import com.cynelin.ui.chat_participants.ChatParticipantsViewModel;
import com.cynelin.ui.forward_message.ForwardMessageViewModel;
import com.cynelin.ui.main_profile.MainProfileViewModel;
import com.cynelin.ui.new_message.NewMessageViewModel;
import com.cynelin.ui.search.SearchViewModel;
import com.cynelin.ui.settings.SettingsViewModel;
import com.cynelin.ui.settings.auth_options.AuthOptionsViewModel;
import com.cynelin.ui.settings.backup.BackupViewModel;
import com.cynelin.ui.settings.change_theme.ChangeThemeViewModel;
import com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel;
import com.cynelin.ui.settings.date_format.DateFormatViewModel;
import com.cynelin.ui.settings.notifications.SettingsNotificationsModel;
import com.cynelin.ui.setup.connect_facebook_messenger.ConnectFacebookMessengerViewModel;
import com.cynelin.ui.setup.connect_google_messages.GoogleMessagesViewModel;
import com.cynelin.ui.setup.connect_imessages.ConnectImessagesViewModel;
import com.cynelin.ui.setup.connect_imessages.FirstConnectImessageViewModel;
import com.cynelin.ui.setup.connect_whatsapp.WhatsAppViewModel;
import com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel;
import com.cynelin.ui.setup.login.LoginViewModel;
import com.cynelin.ui.setup.permissions.OnboardingPermissionsViewModel;
import com.cynelin.ui.setup.registration.RegistrationViewModel;
import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel;
import com.cynelin.ui.setup.v_card.VCardViewModel;
import com.cynelin.ui.splash.SplashViewModel;
import com.cynelin.ui.user_details.UserDetailsViewModel;
import com.cynelin.utils.tts.ReadOutLoudServiceManager;
import com.cynelin.webRtc.WebRtcManager;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Holds one SwitchingProvider per view model and exposes them all through a(), keyed by class
 * name. Adding a view model takes four matching edits: a field, an id in the constructor, a key in
 * getHiltViewModelMap(), and a case in SwitchingProvider.get().
 */
public final class ViewModelFactoryComponent extends ViewModelFactoryBase {

    /**
     * The application component handed in at construction. Every provider receives this same
     * instance as its component, so inside get() component and module.singletonComponent are one
     * object.
     */
    public final AppComponent singletonComponent;
// Providers for every Hilt view model, handed out by class name in getHiltViewModelMap()
    public SwitchingProvider<AuthOptionsViewModel> authOptionsViewModelProvider;

    public SwitchingProvider<BackupViewModel> backupViewModelProvider;

    public SwitchingProvider<ChangeThemeViewModel> changeThemeViewModelProvider;

    /**
     * Id 3. Its view model also receives a ReadOutLoudServiceManager that is constructed inline in
     * case 3 rather than taken from a provider.
     */
    public SwitchingProvider<ChatListViewModel> chatListViewModelProvider;

    /**
     * Id 4. Its view model takes the longest argument list of all the cases, fourteen values.
     */
    public SwitchingProvider<ChatMessagesViewModel> chatMessagesViewModelProvider;

    public SwitchingProvider<ChatParticipantsViewModel> chatParticipantsViewModelProvider;

    public SwitchingProvider<ConnectFacebookMessengerViewModel> connectFacebookMessengerViewModelProvider;

    public SwitchingProvider<ConnectImessagesViewModel> connectImessagesViewModelProvider;

    public SwitchingProvider<ConnectThirdPartyAppsViewModel> connectThirdPartyAppsViewModelProvider;

    public SwitchingProvider<DateFormatViewModel> dateFormatViewModelProvider;

    public SwitchingProvider<FirstConnectImessageViewModel> firstConnectImessageViewModelProvider;

    public SwitchingProvider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    public SwitchingProvider<ForwardMessageViewModel> forwardMessageViewModelProvider;

    public SwitchingProvider<GoogleMessagesViewModel> googleMessagesViewModelProvider;

    public SwitchingProvider<LoginViewModel> loginViewModelProvider;

    /**
     * Id 15. It builds the only view model that receives a ConnectionDependencies, which is
     * assembled in case 15.
     */
    public SwitchingProvider<MainActivityViewModel> mainActivityViewModelProvider;

    public SwitchingProvider<MainProfileViewModel> mainProfileViewModelProvider;

    public SwitchingProvider<NewMessageViewModel> newMessageViewModelProvider;

    public SwitchingProvider<OnboardingPermissionsViewModel> onboardingPermissionsViewModelProvider;

    public SwitchingProvider<RegistrationViewModel> registrationViewModelProvider;

    public SwitchingProvider<SearchViewModel> searchViewModelProvider;

    /**
     * Id 21. Its type is SettingsNotificationsModel, so the field name does not follow the type.
     */
    public SwitchingProvider<SettingsNotificationsModel> settingsNotificationsViewModelProvider;

    public SwitchingProvider<SettingsViewModel> settingsViewModelProvider;

    public SwitchingProvider<SignUpOnboardingViewModel> signUpOnboardingViewModelProvider;

    public SwitchingProvider<SplashViewModel> splashViewModelProvider;

    public SwitchingProvider<TwoFactorAuthenticationViewModel> twoFactorAuthenticationViewModelProvider;

    public SwitchingProvider<UserDetailsViewModel> userDetailsViewModelProvider;

    public SwitchingProvider<VCardViewModel> vCardViewModelProvider;

    public SwitchingProvider<WhatsAppViewModel> whatsAppViewModelProvider;

    /**
     * Only singletonComponent is stored. All 29 providers are created here, but none builds
     * anything until its get() is called. The ids follow the alphabetical order of the view
     * models' simple names. get() depends only on each id matching its case, so a new provider can
     * take id 29 without renumbering the others.
     */
    public ViewModelFactoryComponent(AppComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        // Each provider receives the factory itself as module, so its cases can call
        // createRepositories(module) and read module.singletonComponent.
        this.authOptionsViewModelProvider = new SwitchingProvider<AuthOptionsViewModel>(singletonComponent, this, 0);
        this.backupViewModelProvider = new SwitchingProvider<BackupViewModel>(singletonComponent, this, 1);
        this.changeThemeViewModelProvider = new SwitchingProvider<ChangeThemeViewModel>(singletonComponent, this, 2);
        this.chatListViewModelProvider = new SwitchingProvider<ChatListViewModel>(singletonComponent, this, 3);
        this.chatMessagesViewModelProvider = new SwitchingProvider<ChatMessagesViewModel>(singletonComponent, this, 4);
        this.chatParticipantsViewModelProvider = new SwitchingProvider<ChatParticipantsViewModel>(singletonComponent, this, 5);
        this.connectFacebookMessengerViewModelProvider = new SwitchingProvider<ConnectFacebookMessengerViewModel>(singletonComponent, this, 6);
        this.connectImessagesViewModelProvider = new SwitchingProvider<ConnectImessagesViewModel>(singletonComponent, this, 7);
        this.connectThirdPartyAppsViewModelProvider = new SwitchingProvider<ConnectThirdPartyAppsViewModel>(singletonComponent, this, 8);
        this.dateFormatViewModelProvider = new SwitchingProvider<DateFormatViewModel>(singletonComponent, this, 9);
        this.firstConnectImessageViewModelProvider = new SwitchingProvider<FirstConnectImessageViewModel>(singletonComponent, this, 10);
        this.forgotPasswordViewModelProvider = new SwitchingProvider<ForgotPasswordViewModel>(singletonComponent, this, 11);
        this.forwardMessageViewModelProvider = new SwitchingProvider<ForwardMessageViewModel>(singletonComponent, this, 12);
        this.googleMessagesViewModelProvider = new SwitchingProvider<GoogleMessagesViewModel>(singletonComponent, this, 13);
        this.loginViewModelProvider = new SwitchingProvider<LoginViewModel>(singletonComponent, this, 14);
        this.mainActivityViewModelProvider = new SwitchingProvider<MainActivityViewModel>(singletonComponent, this, 15);
        this.mainProfileViewModelProvider = new SwitchingProvider<MainProfileViewModel>(singletonComponent, this, 16);
        this.newMessageViewModelProvider = new SwitchingProvider<NewMessageViewModel>(singletonComponent, this, 17);
        this.onboardingPermissionsViewModelProvider = new SwitchingProvider<OnboardingPermissionsViewModel>(singletonComponent, this, 18);
        this.registrationViewModelProvider = new SwitchingProvider<RegistrationViewModel>(singletonComponent, this, 19);
        this.searchViewModelProvider = new SwitchingProvider<SearchViewModel>(singletonComponent, this, 20);
        this.settingsNotificationsViewModelProvider = new SwitchingProvider<SettingsNotificationsModel>(singletonComponent, this, 21);
        this.settingsViewModelProvider = new SwitchingProvider<SettingsViewModel>(singletonComponent, this, 22);
        this.signUpOnboardingViewModelProvider = new SwitchingProvider<SignUpOnboardingViewModel>(singletonComponent, this, 23);
        this.splashViewModelProvider = new SwitchingProvider<SplashViewModel>(singletonComponent, this, 24);
        this.twoFactorAuthenticationViewModelProvider = new SwitchingProvider<TwoFactorAuthenticationViewModel>(singletonComponent, this, 25);
        this.userDetailsViewModelProvider = new SwitchingProvider<UserDetailsViewModel>(singletonComponent, this, 26);
        this.vCardViewModelProvider = new SwitchingProvider<VCardViewModel>(singletonComponent, this, 27);
        // Id 28 is the highest. get() throws AssertionError for any id outside 0 to 28.
        this.whatsAppViewModelProvider = new SwitchingProvider<WhatsAppViewModel>(singletonComponent, this, 28);
    }

    /**
     * The raw builder lets String keys go into a map that is returned as Class-keyed.
     * LazyClassKeyMap at the end bridges the two key types.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // The size hint of 29 equals the number of providers and only presizes the builder.
        // build() rejects a repeated key with IllegalArgumentException, so two providers can never
        // share one name.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(29);
        // Keys are literal strings, so moving or renaming a class does not update them. Each must
        // be the view model's fully qualified class name, not the field name. For example,
        // settingsNotificationsViewModelProvider is keyed by
        // ui.settings.notifications.SettingsNotificationsModel, and MainActivityViewModel and
        // SignUpOnboardingViewModel sit directly under com.cynelin.
        builder.put("com.cynelin.ui.settings.auth_options.AuthOptionsViewModel", authOptionsViewModelProvider);

        builder.put("com.cynelin.ui.settings.backup.BackupViewModel", backupViewModelProvider);

        builder.put("com.cynelin.ui.settings.change_theme.ChangeThemeViewModel", changeThemeViewModelProvider);

        builder.put("com.cynelin.ui.chat_list.ChatListViewModel", chatListViewModelProvider);

        builder.put("com.cynelin.ui.chat_messages.ChatMessagesViewModel", chatMessagesViewModelProvider);

        builder.put("com.cynelin.ui.chat_participants.ChatParticipantsViewModel", chatParticipantsViewModelProvider);

        builder.put("com.cynelin.ui.setup.connect_facebook_messenger.ConnectFacebookMessengerViewModel", connectFacebookMessengerViewModelProvider);

        builder.put("com.cynelin.ui.setup.connect_imessages.ConnectImessagesViewModel", connectImessagesViewModelProvider);

        // Unlike the other connect view models, which sit under ui.setup, this one sits under
        // ui.settings.
        builder.put("com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel", connectThirdPartyAppsViewModelProvider);

        builder.put("com.cynelin.ui.settings.date_format.DateFormatViewModel", dateFormatViewModelProvider);

        // This view model shares the ui.setup.connect_imessages package with
        // ConnectImessagesViewModel. Only the class names tell the two keys apart.
        builder.put("com.cynelin.ui.setup.connect_imessages.FirstConnectImessageViewModel", firstConnectImessageViewModelProvider);

        builder.put("com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel", forgotPasswordViewModelProvider);

        builder.put("com.cynelin.ui.forward_message.ForwardMessageViewModel", forwardMessageViewModelProvider);

        builder.put("com.cynelin.ui.setup.connect_google_messages.GoogleMessagesViewModel", googleMessagesViewModelProvider);

        builder.put("com.cynelin.ui.setup.login.LoginViewModel", loginViewModelProvider);

        builder.put("com.cynelin.MainActivityViewModel", mainActivityViewModelProvider);

        builder.put("com.cynelin.ui.main_profile.MainProfileViewModel", mainProfileViewModelProvider);

        builder.put("com.cynelin.ui.new_message.NewMessageViewModel", newMessageViewModelProvider);

        builder.put("com.cynelin.ui.setup.permissions.OnboardingPermissionsViewModel", onboardingPermissionsViewModelProvider);

        builder.put("com.cynelin.ui.setup.registration.RegistrationViewModel", registrationViewModelProvider);

        builder.put("com.cynelin.ui.search.SearchViewModel", searchViewModelProvider);

        builder.put("com.cynelin.ui.settings.notifications.SettingsNotificationsModel", settingsNotificationsViewModelProvider);

        // SettingsViewModel sits directly in ui.settings, one level above the other settings view
        // models, which each have their own subpackage.
        builder.put("com.cynelin.ui.settings.SettingsViewModel", settingsViewModelProvider);

        builder.put("com.cynelin.SignUpOnboardingViewModel", signUpOnboardingViewModelProvider);

        builder.put("com.cynelin.ui.splash.SplashViewModel", splashViewModelProvider);

        builder.put("com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel", twoFactorAuthenticationViewModelProvider);

        builder.put("com.cynelin.ui.user_details.UserDetailsViewModel", userDetailsViewModelProvider);

        builder.put("com.cynelin.ui.setup.v_card.VCardViewModel", vCardViewModelProvider);

        builder.put("com.cynelin.ui.setup.connect_whatsapp.WhatsAppViewModel", whatsAppViewModelProvider);
        // LazyClassKeyMap lets callers look entries up by Class while the map stores names,
        // matching a class to the entry under its name. A view model whose name has no entry finds
        // nothing here.
        return LazyClassKeyMap.of(builder.build());
    }

    /**
     * No view model is created through an assisted factory.
     */
    @Override
    public final Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // The shared empty immutable map from Guava, so nothing is allocated per call.
        return ImmutableMap.of();
    }

    /**
     * One generic class serves all 29 view models. The id chosen at construction picks the case in
     * get(), and the unchecked cast to T is correct only while the id and the field's type
     * argument agree.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Source of most dependencies in the cases, through its provider fields, its instance
         * create methods and the static AppComponent create methods that take it as an argument.
         */
        public final AppComponent component;

        /**
         * The owning factory, used for createRepositories() and for module.singletonComponent.
         * When built by the factory's constructor, that is the same AppComponent as component.
         */
        public final ViewModelFactoryComponent module;

        /**
         * Chooses the case in get(). Only values 0 to 28 are handled.
         */
        public final int providerId;

        public SwitchingProvider(AppComponent component, ViewModelFactoryComponent module, int providerId) {
            this.component = component;
            this.module = module;
            this.providerId = providerId;
        }

        /**
         * Suppressed because each branch casts a concrete view model to T, which the compiler
         * cannot check.
         */
        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            // Nothing is cached here: each call constructs a new view model, plus any helper built
            // inline for its case. Values read through provider get() calls are whatever those
            // providers return.
            switch (providerId) {
                // Cases 0, 2 and 21 each need only the shared preferences storage.
                case 0: {
                    // com.cynelin.ui.settings.auth_options.AuthOptionsViewModel 
                    return (T) new AuthOptionsViewModel(component.sharedPrefsProvider.get());
                }

                // createContactSyncHelper is a static AppComponent method that is given the
                // component explicitly, whereas createContactRepository and createSyncManager are
                // called on the component.
                case 1: {
                    // com.cynelin.ui.settings.backup.BackupViewModel 
                    return (T) new BackupViewModel(component.sharedPrefsProvider.get(), AppComponent.createContactSyncHelper(component), component.fileHelperProvider.get(), component.sessionManagerProvider.get(), component.sessionStorageProvider.get());
                }

                case 2: {
                    // com.cynelin.ui.settings.change_theme.ChangeThemeViewModel 
                    return (T) new ChangeThemeViewModel(component.sharedPrefsProvider.get());
                }

                // Gathers the seven constructor arguments into locals first, and builds the
                // ReadOutLoudServiceManager on the spot.
                case 3: {
                    // com.cynelin.ui.chat_list.ChatListViewModel 
                    UserRepoImpl contactRepository = component.createContactRepository();
                    ChatRepository syncManager = component.createSyncManager();
                    SharedPrefsStorage sharedPrefsStorage = component.sharedPrefsProvider.get();
                    MessageRepo messageRepository = component.createMessageRepository();
                    MmsRepository messagingHelper = AppComponent.createMessagingHelper(component);
                    MediaDataRepo groupHelper = AppComponent.createGroupHelper(component);
                    AppComponent singleton = module.singletonComponent;
                    // Because singleton is the same AppComponent as component, this is the same
                    // application context that createRepositories() reads.
                    Context context = singleton.applicationContext;
                    // Throws NullPointerException if the application context is null, before any
                    // object for this view model is constructed.
                    Preconditions.checkNotNullFromProvides(context);
                    // The manager calls createContactRepository() and createSyncManager() again
                    // instead of reusing contactRepository and syncManager above, so it receives
                    // the results of separate calls.
                    ReadOutLoudServiceManager readOutLoudServiceManager = new ReadOutLoudServiceManager(context, singleton.createContactRepository(), singleton.createSyncManager());
                    return (T) new ChatListViewModel(contactRepository, syncManager, sharedPrefsStorage, messageRepository, messagingHelper, groupHelper, readOutLoudServiceManager);
                }

                // Takes fourteen arguments. Only the FirebaseSessionHolder is assembled inline,
                // and the rest come from providers and create methods.
                case 4: {
                    // com.cynelin.ui.chat_messages.ChatMessagesViewModel 
                    MmsRepository messagingHelper = AppComponent.createMessagingHelper(component);
                    ChatRepository syncManager = component.createSyncManager();
                    UserRepoImpl contactRepository = component.createContactRepository();
                    MessageRepo messageRepository = component.createMessageRepository();
                    SmsMessenger messageSender = component.messageSenderProvider.get();
                    AppComponent singleton = module.singletonComponent;
                    // Session storage and database are read through singleton, which is the same
                    // component as component.
                    AccountPrefs sessionStorage = singleton.sessionStorageProvider.get();
                    FirebaseDatabase firebaseDatabase = singleton.firebaseServiceProvider.get();
                    // A new holder for each view model, combining the database and the session
                    // storage read just above.
                    FirebaseSessionHolder firebaseSessionHolder = new FirebaseSessionHolder(firebaseDatabase, sessionStorage);
                    return (T) new ChatMessagesViewModel(messagingHelper, syncManager, contactRepository, messageRepository, messageSender, firebaseSessionHolder, component.sharedPrefsProvider.get(), component.conversationDaoProvider.get(), AppComponent.createGroupHelper(component), component.contactDaoProvider.get(), component.callServiceProvider.get(), component.fileHelperProvider.get(), component.attachmentStoreProvider.get(), component.backgroundThreadManagerProvider.get());
                }

                // Needs only the sync manager, the contact repository and the shared preferences,
                // in that order.
                case 5: {
                    // com.cynelin.ui.chat_participants.ChatParticipantsViewModel 
                    return (T) new ChatParticipantsViewModel(component.createSyncManager(), component.createContactRepository(), component.sharedPrefsProvider.get());
                }

                // Five arguments: the chat session, a LocationResolver assembled inline, and three
                // values taken straight from providers.
                case 6: {
                    // com.cynelin.ui.setup.connect_facebook_messenger.ConnectFacebookMessengerViewModel 
                    ThirdPartyChatAppsConnectionRepo chatSession = AppComponent.createChatSession(component);
                    AppComponent singleton = module.singletonComponent;
                    FusedLocationProviderClient locationClient = singleton.locationClientProvider.get();
                    Geocoder geocoder = singleton.geocoderProvider.get();
                    Context context = singleton.applicationContext;
                    Preconditions.checkNotNullFromProvides(context);
                    // Dispatchers.IO is read through its Java getter and null-checked the same way
                    // as a provided value.
                    CoroutineDispatcher dispatcher = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(dispatcher);
                    // A new LocationResolver for each view model, built from the location client,
                    // geocoder, context and Dispatchers.IO.
                    LocationResolver locationResolver = new LocationResolver(locationClient, geocoder, context, dispatcher);
                    return (T) new ConnectFacebookMessengerViewModel(chatSession, locationResolver, component.mixpanelApiProvider.get(), component.analyticsTrackerProvider.get(), component.sharedPrefsProvider.get()
                    );
                }

                // Combines createRepositories(module), which builds a new OnboardingRepo, with a
                // separate createChatSession(component) call. createRepositories() also calls
                // createChatSession and createAnalyticsHelper itself.
                case 7: {
                    // com.cynelin.ui.setup.connect_imessages.ConnectImessagesViewModel 
                    return (T) new ConnectImessagesViewModel(component.createAnalyticsHelper(), createRepositories(module), AppComponent.createChatSession(component), component.sharedPrefsProvider.get(), component.sessionStorageProvider.get(), component.mediaRepositoryProvider.get(), component.mixpanelApiProvider.get(), component.analyticsTrackerProvider.get());
                }

                // Uses the same chat session, analytics helper and mixpanel sources as case 7, but
                // without an onboarding repository.
                case 8: {
                    // com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel 
                    return (T) new ConnectThirdPartyAppsViewModel(component.sharedPrefsProvider.get(), component.sessionStorageProvider.get(), AppComponent.createChatSession(component), component.createAnalyticsHelper(), component.mixpanelApiProvider.get());
                }

                // Gets the database and auth directly from their providers rather than through a
                // repository.
                case 9: {
                    // com.cynelin.ui.settings.date_format.DateFormatViewModel 
                    return (T) new DateFormatViewModel(component.sharedPrefsProvider.get(), component.firebaseServiceProvider.get(), component.firebaseAuthProvider.get());
                }

                // Unlike ConnectImessagesViewModel in case 7, it receives no chat session or
                // onboarding repository.
                case 10: {
                    // com.cynelin.ui.setup.connect_imessages.FirstConnectImessageViewModel 
                    return (T) new FirstConnectImessageViewModel(component.sharedPrefsProvider.get(), component.sessionStorageProvider.get(), component.firebaseServiceProvider.get(), component.mixpanelApiProvider.get(), component.analyticsTrackerProvider.get());
                }

                // Takes just the onboarding repository and the shared preferences.
                case 11: {
                    // com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel 
                    return (T) new ForgotPasswordViewModel(createRepositories(module), component.sharedPrefsProvider.get());
                }

                // Nine arguments, drawn from the same message, contact and group sources as cases
                // 4 and 17.
                case 12: {
                    // com.cynelin.ui.forward_message.ForwardMessageViewModel 
                    return (T) new ForwardMessageViewModel(component.createSyncManager(), component.createContactRepository(), component.createMessageRepository(), component.contactDaoProvider.get(), AppComponent.createGroupHelper(component), AppComponent.createMessagingHelper(component), component.messageSenderProvider.get(), component.backgroundThreadManagerProvider.get(), component.sharedPrefsProvider.get());
                }

                case 13: {
                    // com.cynelin.ui.setup.connect_google_messages.GoogleMessagesViewModel 
                    return (T) new GoogleMessagesViewModel(AppComponent.createChatSession(component), component.mixpanelApiProvider.get(), component.sharedPrefsProvider.get());
                }

                // Its repository comes from createRepositories(module), so each login view model
                // holds its own OnboardingRepo.
                case 14: {
                    // com.cynelin.ui.setup.login.LoginViewModel 
                    return (T) new LoginViewModel(createRepositories(module), component.sharedPrefsProvider.get(), component.sessionStorageProvider.get(), component.analyticsTrackerProvider.get());
                }

                // Ten arguments. The second-to-last is a ConnectionDependencies built in this
                // case.
                case 15: {
                    // com.cynelin.MainActivityViewModel 
                    AccountPrefs sessionStorage = component.sessionStorageProvider.get();
                    SharedPrefsStorage sharedPrefsStorage = component.sharedPrefsProvider.get();
                    // The media repository provider yields a FirebaseHelper, so the local's type
                    // differs from the provider's name.
                    FirebaseHelper mediaRepository = component.mediaRepositoryProvider.get();
                    FirebaseDatabase firebaseDatabase = component.firebaseServiceProvider.get();
                    FirebaseAuth firebaseAuth = component.firebaseAuthProvider.get();
                    ChatRepository syncManager = component.createSyncManager();
                    UserRepoImpl contactRepository = component.createContactRepository();
                    ThirdPartyChatAppsConnectionRepo chatSession = AppComponent.createChatSession(component);
                    AppComponent singleton = module.singletonComponent;
                    WebRtcManager webRtcManager = singleton.webRtcManagerProvider.get();
                    // Database, auth and session storage are fetched a second time for
                    // ConnectionDependencies instead of reusing the locals above. They are
                    // whatever a second get() on those providers returns.
                    FirebaseDatabase connectionDatabase = singleton.firebaseServiceProvider.get();
                    FirebaseAuth connectionAuth = singleton.firebaseAuthProvider.get();
                    AccountPrefs connectionSessionStorage = singleton.sessionStorageProvider.get();
                    Context context = singleton.applicationContext;
                    Preconditions.checkNotNullFromProvides(context);
                    CoroutineDispatcher dispatcher = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(dispatcher);
                    // Six parts: the WebRTC manager, the database, the auth, the session storage,
                    // the context and the IO dispatcher, all read through singleton.
                    ConnectionDependencies connectionDependencies = new ConnectionDependencies(webRtcManager, connectionDatabase, connectionAuth, connectionSessionStorage, context, dispatcher);
                    return (T) new MainActivityViewModel(sessionStorage, sharedPrefsStorage, mediaRepository, firebaseDatabase, firebaseAuth, syncManager, contactRepository, chatSession, connectionDependencies, component.analyticsTrackerProvider.get());
                }

                // The same shared preferences provider fills both constructor parameters through
                // two separate get() calls.
                case 16: {
                    // com.cynelin.ui.main_profile.MainProfileViewModel 
                    return (T) new MainProfileViewModel(component.sharedPrefsProvider.get(), component.sharedPrefsProvider.get());
                }

                // Close to case 4, but without the session holder, the conversation DAO or the
                // background thread manager, so it takes eleven arguments.
                case 17: {
                    // com.cynelin.ui.new_message.NewMessageViewModel 
                    return (T) new NewMessageViewModel(AppComponent.createMessagingHelper(component), component.createSyncManager(), component.createContactRepository(), component.createMessageRepository(), component.messageSenderProvider.get(), component.sharedPrefsProvider.get(), component.contactDaoProvider.get(), AppComponent.createGroupHelper(component), component.callServiceProvider.get(), component.fileHelperProvider.get(), component.attachmentStoreProvider.get());
                }

                // The only view model built with no arguments.
                case 18: {
                    // com.cynelin.ui.setup.permissions.OnboardingPermissionsViewModel 
                    return (T) new OnboardingPermissionsViewModel();
                }

                // Its repository comes from createRepositories(module), and the session storage is
                // also passed on its own.
                case 19: {
                    // com.cynelin.ui.setup.registration.RegistrationViewModel 
                    return (T) new RegistrationViewModel(createRepositories(module), component.sharedPrefsProvider.get(), component.mixpanelApiProvider.get(), component.sessionStorageProvider.get(), component.analyticsTrackerProvider.get());
                }

                // The only case that needs nothing but the sync manager.
                case 20: {
                    // com.cynelin.ui.search.SearchViewModel 
                    return (T) new SearchViewModel(component.createSyncManager());
                }

                case 21: {
                    // com.cynelin.ui.settings.notifications.SettingsNotificationsModel 
                    return (T) new SettingsNotificationsModel(component.sharedPrefsProvider.get());
                }

                // Also builds a new OnboardingRepo through createRepositories(module).
                case 22: {
                    // com.cynelin.ui.settings.SettingsViewModel 
                    return (T) new SettingsViewModel(createRepositories(module), component.sharedPrefsProvider.get(), component.sessionStorageProvider.get());
                }

                // Takes the shared preferences and a chat session from
                // createChatSession(component).
                case 23: {
                    // com.cynelin.SignUpOnboardingViewModel 
                    return (T) new SignUpOnboardingViewModel(component.sharedPrefsProvider.get(), AppComponent.createChatSession(component));
                }

                // Calls createAnalyticsHelper here and again inside createRepositories(), so one
                // construction makes two analytics helper calls.
                case 24: {
                    // com.cynelin.ui.splash.SplashViewModel 
                    return (T) new SplashViewModel(component.createAnalyticsHelper(), createRepositories(module), component.firebaseAuthProvider.get(), component.sharedPrefsProvider.get(), component.analyticsTrackerProvider.get());
                }

                // Nine arguments. Like case 7, it calls createAnalyticsHelper and
                // createChatSession both directly and through createRepositories().
                case 25: {
                    // com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel 
                    return (T) new TwoFactorAuthenticationViewModel(component.createAnalyticsHelper(), createRepositories(module), AppComponent.createChatSession(component), component.firebaseServiceProvider.get(), component.sessionStorageProvider.get(), component.sharedPrefsProvider.get(), component.mediaRepositoryProvider.get(), component.mixpanelApiProvider.get(), component.analyticsTrackerProvider.get());
                }

                // Reads the contact repository from a fresh createContactRepository() call.
                case 26: {
                    // com.cynelin.ui.user_details.UserDetailsViewModel 
                    return (T) new UserDetailsViewModel(component.createContactRepository(), component.sharedPrefsProvider.get());
                }

                // Needs the shared preferences and the attachment store.
                case 27: {
                    // com.cynelin.ui.setup.v_card.VCardViewModel 
                    return (T) new VCardViewModel(component.sharedPrefsProvider.get(), component.attachmentStoreProvider.get());
                }

                // Four arguments. The chat session comes from the static AppComponent factory, as
                // in the other connect cases.
                case 28: {
                    // com.cynelin.ui.setup.connect_whatsapp.WhatsAppViewModel 
                    return (T) new WhatsAppViewModel(component.sharedPrefsProvider.get(), AppComponent.createChatSession(component), component.mixpanelApiProvider.get(), component.analyticsTrackerProvider.get());
                }

                // Reached only when a provider was created with an id outside 0 to 28. The
                // AssertionError carries that id.
                default: throw new AssertionError(providerId);
            }
        }
    }

    /**
     * Static and given the factory explicitly, so the nested SwitchingProvider can call it with
     * its module field. Each call builds a new OnboardingRepo, so cases 7, 11, 14, 19, 22, 24 and
     * 25 each get their own.
     */
    public static OnboardingRepo createRepositories(ViewModelFactoryComponent viewModelFactoryComponent) {
        AppComponent component = viewModelFactoryComponent.singletonComponent;
        Context context = component.applicationContext;
        // The same context read and null check appear in cases 3, 6 and 15.
        Preconditions.checkNotNullFromProvides(context);
        // Ten arguments. createChatSession and createAnalyticsHelper are called here too, so a
        // case that also passes them directly, such as 7 or 25, makes each of those calls twice.
        return new OnboardingRepo(context, component.apiServiceProvider.get(), component.sessionStorageProvider.get(), component.loginStateProvider.get(), component.firebaseServiceProvider.get(), component.firebaseAuthProvider.get(), component.sharedPrefsProvider.get(), AppComponent.createChatSession(component), component.createAnalyticsHelper(), component.mixpanelApiProvider.get());
    }
}
