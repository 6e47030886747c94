package app.navigation;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.cynelin.MainActivityViewModel;
import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.internal.LazyClassKeyMap;

import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.Dispatchers;

/**
 * The view models that compile so far, created as ViewModelFactoryComponent creates them (each
 * area adds its own line); ViewModelFactoryComponent takes over once all 29 compile.
 */
public final class ActivityViewModels implements ViewModelComponentBuilder, ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {

  private final AppComponent c;

  public ActivityViewModels(AppComponent component) {
    this.c = component;
  }

  Map<String, Provider<? extends ViewModel>> providers() {
    return ImmutableMap.<String, Provider<? extends ViewModel>>builder()
        // mainact
        .put("com.cynelin.MainActivityViewModel", () -> new MainActivityViewModel(c.sessionStorageProvider.get(),
            c.sharedPrefsProvider.get(), c.mediaRepositoryProvider.get(), c.firebaseServiceProvider.get(),
            c.firebaseAuthProvider.get(), c.createSyncManager(), c.createContactRepository(), AppComponent.createChatSession(c),
            new app.repository.ConnectionDependencies(c.webRtcManagerProvider.get(), c.firebaseServiceProvider.get(),
                c.firebaseAuthProvider.get(), c.sessionStorageProvider.get(), c.applicationContext, Dispatchers.getIO()),
            c.analyticsTrackerProvider.get()))
        .put("com.cynelin.ui.chat_list.ChatListViewModel", () -> new com.cynelin.ui.chat_list.ChatListViewModel(
            c.createContactRepository(), c.createSyncManager(), c.sharedPrefsProvider.get(), c.createMessageRepository(),
            AppComponent.createMessagingHelper(c), AppComponent.createGroupHelper(c),
            new com.cynelin.utils.tts.ReadOutLoudServiceManager(c.applicationContext, c.createContactRepository(), c.createSyncManager())))
        .put("com.cynelin.ui.search.SearchViewModel", () -> new com.cynelin.ui.search.SearchViewModel(c.createSyncManager()))
        .put("com.cynelin.ui.setup.v_card.VCardViewModel", () -> new com.cynelin.ui.setup.v_card.VCardViewModel(
            c.sharedPrefsProvider.get(), c.attachmentStoreProvider.get()))
        .put("com.cynelin.ui.setup.connect_google_messages.GoogleMessagesViewModel", () ->
            new com.cynelin.ui.setup.connect_google_messages.GoogleMessagesViewModel(AppComponent.createChatSession(c),
                c.mixpanelApiProvider.get(), c.sharedPrefsProvider.get()))
        // onboard
        .put("com.cynelin.SignUpOnboardingViewModel", () -> new com.cynelin.SignUpOnboardingViewModel(
            c.sharedPrefsProvider.get(), AppComponent.createChatSession(c)))
        .put("com.cynelin.ui.splash.SplashViewModel", () -> new com.cynelin.ui.splash.SplashViewModel(c.createAnalyticsHelper(),
            c.createOnboardingRepo(), c.firebaseAuthProvider.get(), c.sharedPrefsProvider.get(), c.analyticsTrackerProvider.get()))
        .put("com.cynelin.ui.setup.permissions.OnboardingPermissionsViewModel",
            com.cynelin.ui.setup.permissions.OnboardingPermissionsViewModel::new)
        .put("com.cynelin.ui.setup.login.LoginViewModel", () -> new com.cynelin.ui.setup.login.LoginViewModel(
            c.createOnboardingRepo(), c.sharedPrefsProvider.get(), c.sessionStorageProvider.get(), c.analyticsTrackerProvider.get()))
        .put("com.cynelin.ui.setup.registration.RegistrationViewModel", () -> new com.cynelin.ui.setup.registration.RegistrationViewModel(
            c.createOnboardingRepo(), c.sharedPrefsProvider.get(), c.mixpanelApiProvider.get(), c.sessionStorageProvider.get(),
            c.analyticsTrackerProvider.get()))
        .put("com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel", () ->
            new com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel(c.createOnboardingRepo(), c.sharedPrefsProvider.get()))
        .put("com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel", () ->
            new com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel(c.sharedPrefsProvider.get(),
                c.sessionStorageProvider.get(), AppComponent.createChatSession(c), c.createAnalyticsHelper(), c.mixpanelApiProvider.get()))
        // chat2
        .put("com.cynelin.ui.chat_messages.ChatMessagesViewModel", () -> new com.cynelin.ui.chat_messages.ChatMessagesViewModel(
            AppComponent.createMessagingHelper(c), c.createSyncManager(), c.createContactRepository(), c.createMessageRepository(),
            c.messageSenderProvider.get(),
            new app.repository.FirebaseSessionHolder(c.firebaseServiceProvider.get(), c.sessionStorageProvider.get()),
            c.sharedPrefsProvider.get(), c.conversationDaoProvider.get(), AppComponent.createGroupHelper(c), c.contactDaoProvider.get(),
            c.callServiceProvider.get(), c.fileHelperProvider.get(), c.attachmentStoreProvider.get(), c.backgroundThreadManagerProvider.get()))
        // newmsg
        .put("com.cynelin.ui.new_message.NewMessageViewModel", () -> new com.cynelin.ui.new_message.NewMessageViewModel(
            AppComponent.createMessagingHelper(c), c.createSyncManager(), c.createContactRepository(), c.createMessageRepository(),
            c.messageSenderProvider.get(), c.sharedPrefsProvider.get(), c.contactDaoProvider.get(), AppComponent.createGroupHelper(c),
            c.callServiceProvider.get(), c.fileHelperProvider.get(), c.attachmentStoreProvider.get()))
        .put("com.cynelin.ui.forward_message.ForwardMessageViewModel", () -> new com.cynelin.ui.forward_message.ForwardMessageViewModel(
            c.createSyncManager(), c.createContactRepository(), c.createMessageRepository(), c.contactDaoProvider.get(),
            AppComponent.createGroupHelper(c), AppComponent.createMessagingHelper(c), c.messageSenderProvider.get(),
            c.backgroundThreadManagerProvider.get(), c.sharedPrefsProvider.get()))
        .put("com.cynelin.ui.chat_participants.ChatParticipantsViewModel", () ->
            new com.cynelin.ui.chat_participants.ChatParticipantsViewModel(c.createSyncManager(), c.createContactRepository(),
                c.sharedPrefsProvider.get()))
        .put("com.cynelin.ui.user_details.UserDetailsViewModel", () -> new com.cynelin.ui.user_details.UserDetailsViewModel(
            c.createContactRepository(), c.sharedPrefsProvider.get()))
        // routes
        .put("com.cynelin.ui.settings.SettingsViewModel", () -> new com.cynelin.ui.settings.SettingsViewModel(c.createOnboardingRepo(),
            c.sharedPrefsProvider.get(), c.sessionStorageProvider.get()))
        .put("com.cynelin.ui.main_profile.MainProfileViewModel", () -> new com.cynelin.ui.main_profile.MainProfileViewModel(
            c.sharedPrefsProvider.get(), c.sharedPrefsProvider.get()))
        .put("com.cynelin.ui.setup.connect_whatsapp.WhatsAppViewModel", () -> new com.cynelin.ui.setup.connect_whatsapp.WhatsAppViewModel(
            c.sharedPrefsProvider.get(), AppComponent.createChatSession(c), c.mixpanelApiProvider.get(), c.analyticsTrackerProvider.get()))
        .put("com.cynelin.ui.setup.connect_imessages.FirstConnectImessageViewModel", () ->
            new com.cynelin.ui.setup.connect_imessages.FirstConnectImessageViewModel(c.sharedPrefsProvider.get(),
                c.sessionStorageProvider.get(), c.firebaseServiceProvider.get(), c.mixpanelApiProvider.get(), c.analyticsTrackerProvider.get()))
        .put("com.cynelin.ui.setup.connect_imessages.ConnectImessagesViewModel", () ->
            new com.cynelin.ui.setup.connect_imessages.ConnectImessagesViewModel(c.createAnalyticsHelper(), c.createOnboardingRepo(),
                AppComponent.createChatSession(c), c.sharedPrefsProvider.get(), c.sessionStorageProvider.get(),
                c.mediaRepositoryProvider.get(), c.mixpanelApiProvider.get(), c.analyticsTrackerProvider.get()))
        .put("com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel", () ->
            new com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel(c.createAnalyticsHelper(), c.createOnboardingRepo(),
                AppComponent.createChatSession(c), c.firebaseServiceProvider.get(), c.sessionStorageProvider.get(),
                c.sharedPrefsProvider.get(), c.mediaRepositoryProvider.get(), c.mixpanelApiProvider.get(), c.analyticsTrackerProvider.get()))
        .build();
  }

  @Override
  public ActivityViewModels savedStateHandle(SavedStateHandle handle) {
    return this;
  }

  @Override
  public ActivityViewModels viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
    return this;
  }

  @Override
  public ViewModelComponent build() {
    return this;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
    return LazyClassKeyMap.of((Map) providers());
  }

  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    return ImmutableMap.of();
  }
}
