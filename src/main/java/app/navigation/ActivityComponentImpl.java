/*
 * Builder for the activity-level component. It keeps the app component and the activity-retained
 * component it was created with, and hands both to a new ActivityInjectorImpl on each build().
 */
package app.navigation;

public final class ActivityComponentImpl implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {

  public final AppComponent singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ActivityComponentImpl(AppComponent singletonComponent,
                               ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public ActivityComponentImpl activity(android.app.Activity activity) {
    // The activity is not stored, so build() wires the same two parent components whatever
    // activity was passed here.
    return this;
  }

  /** The activity's component: it injects the activities and creates their view models. */
  @Override
  public dagger.hilt.android.components.ActivityComponent build() {
    return new ActivityInjectorImpl(singletonComponent, activityRetainedComponent);
  }
}
