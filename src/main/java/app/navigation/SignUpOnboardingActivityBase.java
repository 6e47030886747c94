/*
 * Supplies the sign-up onboarding activity with a per-activity component, created on first demand,
 * and a view model factory built from the default one. Injection runs through the callback added
 * in the constructor, which sets the injected flag and casts generatedComponent() to
 * SignUpOnboardingInjector.
 */
package app.navigation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SignUpOnboardingActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public SignUpOnboardingActivityBase() {
      super();
      addOnContextAvailableListener(new SignUpOnboardingInjectionCallback(this));
    }

    @Override
    public final Object generatedComponent() {
      // Reading the volatile field outside the lock keeps the usual path lock-free. The repeated
      // check inside means only one manager is ever assigned.
      if (componentManager == null) {
        synchronized (componentLock) {
          if (componentManager == null) {
            this.componentManager = new ActivityComponentManager(this);
          }
        }
      }
      return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
  }
