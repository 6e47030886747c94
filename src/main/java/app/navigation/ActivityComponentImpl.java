package app.navigation;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.internal.LazyClassKeyMap;

import java.util.Map;


/**
 * Holds the app-wide and activity-retained parents so activity-scoped objects can reach both
 * graphs. Stop-gap until ActivityInjectorImpl compiles: it injects the activities and hands out the view models of {@link ActivityViewModels}.
 */
public final class ActivityComponentImpl implements dagger.hilt.android.internal.builders.ActivityComponentBuilder,
    dagger.hilt.android.components.ActivityComponent, app.imagecrop.ImageCropperActivityInjector,
    MainActivityInjector,
    SignUpOnboardingInjector,
    DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    dagger.hilt.internal.GeneratedComponent {

  public final AppComponent singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ActivityComponentImpl(AppComponent singletonComponent,
                               ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public ActivityComponentImpl activity(android.app.Activity activity) {
    return this;
  }

  @Override
  public ActivityComponentImpl build() {
    return this;
  }

  // settings: the image-crop activity gets the file helper and the shared preferences.
  @Override
  public void injectImageCropperActivity(com.cynelin.ui.image_crop.ImageCropperActivity activity) {
    activity.binding = singletonComponent.fileHelperProvider.get();
    activity.sp = singletonComponent.sharedPrefsProvider.get();
  }

  // mainact: MainActivity's fields, as ActivityInjectorImpl fills them.
  @Override
  public void injectMainActivity(com.cynelin.MainActivity mainActivity) {
    mainActivity.vCardHelper = singletonComponent.attachmentStoreProvider.get();
    mainActivity.sessionStorage = singletonComponent.sessionStorageProvider.get();
    mainActivity.sharedPref = singletonComponent.sharedPrefsProvider.get();
    mainActivity.mp = singletonComponent.mixpanelApiProvider.get();
    mainActivity.contactObserver = singletonComponent.messageObserverProvider.get();
    mainActivity.contactFileManager = singletonComponent.fileHelperProvider.get();
  }

  @Override
  public Map<Class<?>, Boolean> getViewModelKeys() {
    ImmutableMap.Builder<String, Boolean> keys = ImmutableMap.builder();
    for (String name : new ActivityViewModels(singletonComponent).providers().keySet()) {
      keys.put(name, Boolean.TRUE);
    }
    return LazyClassKeyMap.of(keys.build());
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
        new ActivityViewModels(singletonComponent));
  }

  @Override
  public ViewModelComponentBuilder getViewModelComponentBuilder() {
    return new ActivityViewModels(singletonComponent);
  }

  // launcher: the onboarding activity has no injected fields; its view models come from ActivityViewModels.
  @Override
  public void injectSignUpOnboardingActivity(com.cynelin.SignUpOnboardingActivity a) {}
}
