package app.navigation;

import app.imagecrop.ImageCropperActivityInjector;

/**
 * Gathers every activity-level injector interface so that one class implements them all.
 */
public abstract class ActivityInjectorBase implements MainActivityInjector, SignUpOnboardingInjector,
    ImageCropperActivityInjector,
    pk.a_2.a_3, pk.e_2, sk.a_2 {

}
