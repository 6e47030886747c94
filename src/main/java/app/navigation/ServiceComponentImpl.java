/*
 * Builder for the service-level component. service() ignores its argument and returns this
 * builder, and build() returns a new ServiceInjectorImpl over the same app component.
 */
package app.navigation;

public final class ServiceComponentImpl implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {

  public final AppComponent singletonComponent;

  public ServiceComponentImpl(AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  @Override
  public ServiceComponentImpl service(android.app.Service service) {
    return this;
  }

  /** The service's component: it injects every background service. */
  @Override
  public dagger.hilt.android.components.ServiceComponent build() {
    return new ServiceInjectorImpl(singletonComponent);
  }
}
