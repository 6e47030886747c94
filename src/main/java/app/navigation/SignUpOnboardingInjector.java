package app.navigation;

import com.cynelin.SignUpOnboardingActivity;

/**
 * The object returned by generatedComponent() of SignUpOnboardingActivityBase is cast to this type.
 */
public interface SignUpOnboardingInjector {
  void injectSignUpOnboardingActivity(SignUpOnboardingActivity signUpOnboardingActivity);
}
