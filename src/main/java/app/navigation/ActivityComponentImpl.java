package app.navigation;

/**
 * Holds the app-wide and activity-retained parents so activity-scoped objects can reach both
 * graphs.
 */
public final class ActivityComponentImpl implements dagger.hilt.android.internal.builders.ActivityComponentBuilder,
    dagger.hilt.android.components.ActivityComponent {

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
}
