package app.navigation;

/**
 * Holds the app-wide and activity-retained parents so activity-scoped objects can reach both
 * graphs.
 */
public final class ActivityComponentImpl {

  public final AppComponent singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ActivityComponentImpl(AppComponent singletonComponent,
                               ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }
}
