package app.navigation;

import com.cynelin.SignUpOnboardingActivity;

public final class SignUpOnboardingInjectionCallback implements f.b_2 {
    public final SignUpOnboardingActivityBase owner;

    public SignUpOnboardingInjectionCallback(SignUpOnboardingActivityBase owner) {
      this.owner = owner;
    }

    @Override
    public final void a() {
      // The flag flips before injecting, so repeat calls of a() do nothing. The injector takes no
      // activity argument.
      if (!owner.injected) {
        owner.injected = true;
        SignUpOnboardingInjector injector = (SignUpOnboardingInjector) owner.c();
        // The cast only checks that the owner really is a SignUpOnboardingActivity.
        SignUpOnboardingActivity activity = (SignUpOnboardingActivity) owner;
        injector.injectSignUpOnboardingActivity();
      }
    }
  }
