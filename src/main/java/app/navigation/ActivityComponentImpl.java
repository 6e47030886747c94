package app.navigation;

/**
 * Holds the app-wide and activity-retained parents so activity-scoped objects can reach both
 * graphs.
 */
public final class ActivityComponentImpl implements dagger.hilt.android.internal.builders.ActivityComponentBuilder,
    dagger.hilt.android.components.ActivityComponent, app.imagecrop.ImageCropperActivityInjector {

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
}
