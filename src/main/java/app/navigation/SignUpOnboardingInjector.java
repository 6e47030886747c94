package app.navigation;

/**
 * The object returned by c() of SignUpOnboardingActivityBase is cast to this type.
 */
public interface SignUpOnboardingInjector {
  void injectSignUpOnboardingActivity();
}
