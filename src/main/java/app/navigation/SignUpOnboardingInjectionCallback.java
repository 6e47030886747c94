package app.navigation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.cynelin.SignUpOnboardingActivity;

public final class SignUpOnboardingInjectionCallback implements OnContextAvailableListener {
    public final SignUpOnboardingActivityBase owner;

    public SignUpOnboardingInjectionCallback(SignUpOnboardingActivityBase owner) {
      this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
      // The flag flips before injecting, so repeat calls do nothing.
      if (!owner.injected) {
        owner.injected = true;
        SignUpOnboardingInjector injector = (SignUpOnboardingInjector) owner.generatedComponent();
        // The cast only checks that the owner really is a SignUpOnboardingActivity.
        SignUpOnboardingActivity activity = (SignUpOnboardingActivity) owner;
        injector.injectSignUpOnboardingActivity(activity);
      }
    }
  }
