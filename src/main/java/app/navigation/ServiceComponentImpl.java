package app.navigation;

/**
 * Service-scoped component that holds only the app-wide parent and none of its own objects.
 */
public final class ServiceComponentImpl implements dagger.hilt.android.components.ServiceComponent {

  public final AppComponent singletonComponent;

  public ServiceComponentImpl(AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }
}
