/*
 * Injects the app's activities and supplies what Hilt needs to create their view models. Each
 * inject method writes public fields of the activity from providers held by the app component.
 * getViewModelKeys lists the view model classes by name. getHiltInternalFactoryFactory pairs that
 * list with a fresh ViewModelComponentImpl, whose build() leads to ViewModelFactoryComponent. Both
 * parent components come from ActivityComponentImpl.build().
 */
package app.navigation;

import com.cynelin.MainActivity;
import com.cynelin.SignUpOnboardingActivity;
import com.cynelin.ui.image_crop.ImageCropperActivity;
import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;

import java.util.Map;

public final class ActivityInjectorImpl extends ActivityInjectorBase {

  public final AppComponent singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ActivityInjectorImpl(AppComponent singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {

    // Each field takes the provider's get() at injection time, so the activity must be injected
    // before it reads these fields.
    mainActivity.vCardHelper = singletonComponent.attachmentStoreProvider.get();
    mainActivity.sessionStorage = singletonComponent.sessionStorageProvider.get();
    mainActivity.sharedPref = singletonComponent.sharedPrefsProvider.get();
    mainActivity.mp = singletonComponent.mixpanelApiProvider.get();
    mainActivity.contactObserver = singletonComponent.messageObserverProvider.get();
    mainActivity.contactFileManager = singletonComponent.fileHelperProvider.get();
  }

  @Override
  public void injectImageCropperActivity(ImageCropperActivity imageCropperActivity) {
    // Same pattern as MainActivity, with one get() per field from the app component's providers.
    imageCropperActivity.binding = singletonComponent.fileHelperProvider.get();
    imageCropperActivity.sp = singletonComponent.sharedPrefsProvider.get();
  }

  /**
   * SignUpOnboardingActivity has no injected fields.
   */
  @Override
  public void injectSignUpOnboardingActivity(SignUpOnboardingActivity signUpOnboardingActivity) {
  }

  // Class names of the view models this activity can create.
  @Override
  public Map<Class<?>, Boolean> getViewModelKeys() {
    // These are the 23 names copied into slots 6 to 28 below, and the map keeps their order.
    String[] viewModelNames = {
        "com.cynelin.ui.setup.connect_facebook_messenger.ConnectFacebookMessengerViewModel",
        "com.cynelin.ui.setup.connect_imessages.ConnectImessagesViewModel",
        "com.cynelin.ui.settings.connect_third_party_apps.ConnectThirdPartyAppsViewModel",
        "com.cynelin.ui.settings.date_format.DateFormatViewModel",
        "com.cynelin.ui.setup.connect_imessages.FirstConnectImessageViewModel",
        "com.cynelin.ui.setup.forgot_password.ForgotPasswordViewModel",
        "com.cynelin.ui.forward_message.ForwardMessageViewModel",
        "com.cynelin.ui.setup.connect_google_messages.GoogleMessagesViewModel",
        "com.cynelin.ui.setup.login.LoginViewModel",
        "com.cynelin.MainActivityViewModel",
        "com.cynelin.ui.main_profile.MainProfileViewModel",
        "com.cynelin.ui.new_message.NewMessageViewModel",
        "com.cynelin.ui.setup.permissions.OnboardingPermissionsViewModel",
        "com.cynelin.ui.setup.registration.RegistrationViewModel",
        "com.cynelin.ui.search.SearchViewModel",
        "com.cynelin.ui.settings.notifications.SettingsNotificationsModel",
        "com.cynelin.ui.settings.SettingsViewModel",
        "com.cynelin.SignUpOnboardingViewModel",
        "com.cynelin.ui.splash.SplashViewModel",
        "com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel",
        "com.cynelin.ui.user_details.UserDetailsViewModel",
        "com.cynelin.ui.setup.v_card.VCardViewModel",
        "com.cynelin.ui.setup.connect_whatsapp.WhatsAppViewModel"};
    // 29 slots hold the six names below plus the 23 copied from viewModelNames (6 + 23 = 29). Both
    // groups are in alphabetical order by simple class name. Adding a view model means raising 29
    // here, the arraycopy count and the builder's expected size.
    Object[] elements = new Object[29];
    elements[0] = "com.cynelin.ui.settings.auth_options.AuthOptionsViewModel";
    elements[1] = "com.cynelin.ui.settings.backup.BackupViewModel";
    elements[2] = "com.cynelin.ui.settings.change_theme.ChangeThemeViewModel";
    elements[3] = "com.cynelin.ui.chat_list.ChatListViewModel";
    elements[4] = "com.cynelin.ui.chat_messages.ChatMessagesViewModel";
    elements[5] = "com.cynelin.ui.chat_participants.ChatParticipantsViewModel";
    System.arraycopy(viewModelNames, 0, elements, 6, 23);
    // The expected size only presizes the builder, so a wrong count still builds but may cost a
    // resize.
    ImmutableMap.Builder<String, Boolean> keys = ImmutableMap.builderWithExpectedSize(29);
    // Every name maps to TRUE. A name listed twice would make build() throw
    // IllegalArgumentException, because ImmutableMap rejects duplicate keys.
    for (Object name : elements) {
      keys.put((String) name, Boolean.TRUE);
    }
    // LazyClassKeyMap lets callers look keys up by Class while the map holds only names, so
    // building it loads none of the view model classes.
    return LazyClassKeyMap.of(keys.build());
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Rebuilds the whole key map and a new ViewModelComponentImpl on every call, and nothing is
    // cached on this object.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
        new ViewModelComponentImpl(singletonComponent, activityRetainedComponent));
  }

  @Override
  public ViewModelComponentBuilder getViewModelComponentBuilder() {
    // This is also a new builder on each call, holding the same two parent components as this
    // injector.
    return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent);
  }
}
