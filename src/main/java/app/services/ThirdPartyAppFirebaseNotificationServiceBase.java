package app.services;

import com.cynelin.services.ThirdPartyAppFirebaseNotificationService;
import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of ThirdPartyAppFirebaseNotificationService: its service component fills the injected
 * fields in onCreate, before the first push is handled.
 */
public abstract class ThirdPartyAppFirebaseNotificationServiceBase extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
    public volatile ServiceComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    @Override
    public void onCreate() {
      // The fields are set before the service's own onCreate body reads them.
      inject();
      super.onCreate();
    }

    @Override
    public final ServiceComponentManager componentManager() {
      // Double-checked locking: one component manager per service, even across threads.
      if (componentManager == null) {
        synchronized (componentLock) {
          if (componentManager == null) {
            this.componentManager = new ServiceComponentManager(this);
          }
        }
      }
      return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
    }

    public void inject() {
      // The flag is set before injecting, so a second onCreate never injects twice.
      if (!injected) {
        injected = true;
        ((ThirdPartyAppFirebaseNotificationServiceInjector) generatedComponent())
            .injectThirdPartyAppFirebaseNotificationService(UnsafeCasts.<ThirdPartyAppFirebaseNotificationService>unsafeCast(this));
      }
    }
  }
