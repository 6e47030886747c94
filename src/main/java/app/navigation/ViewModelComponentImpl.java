package app.navigation;

/**
 * Holds both parent components. a and f in ActivityInjectorImpl create a new instance on each
 * call.
 */
public final class ViewModelComponentImpl implements ok.a_2 {

  public final AppComponent singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ViewModelComponentImpl(AppComponent singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }
}
