package app.navigation;

/**
 * Service-scoped component that holds only the app-wide parent and none of its own objects.
 */
public final class ServiceComponentImpl implements dagger.hilt.android.components.ServiceComponent,
    app.sms.SmsReceiverServiceInjector {

  public final AppComponent singletonComponent;

  public ServiceComponentImpl(AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
  }

  // Until every service compiles and ServiceInjectorImpl (which injects them all) joins the build,
  // the services already in the build are injected here, as ServiceInjectorImpl does.
  @Override
  public void injectSmsReceiverService(com.cynelin.sms_mms.SmsReceiverService smsReceiverService) {
    smsReceiverService.smsRepository = singletonComponent.messageSenderProvider.get();
  }
}
