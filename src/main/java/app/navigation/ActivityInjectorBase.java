/*
 * Gathers the activity injector interfaces, Hilt's activity component and its view-model factory
 * entry points in one abstract type. ActivityInjectorImpl implements all of them by extending it.
 */
package app.navigation;

import app.imagecrop.ImageCropperActivityInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityInjectorBase implements MainActivityInjector, SignUpOnboardingInjector,
    ImageCropperActivityInjector,
    DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    ActivityComponent, GeneratedComponent {

}
