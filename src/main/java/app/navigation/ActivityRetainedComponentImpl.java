/*
 * Activity-retained component. It keeps one retained lifecycle and hands out ActivityComponentImpl
 * builders that share the app component and this object.
 */
package app.navigation;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ActivityRetainedComponentImpl extends ComponentBase {

  public Provider<ActivityRetainedLifecycle> viewModelFactoryProvider;

  public final AppComponent singletonComponent;

  public final ActivityRetainedComponentImpl self = this;

  public ActivityRetainedComponentImpl(AppComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
    // initialize() must run here, before getActivityRetainedLifecycle can be called, or the
    // provider field would still be null.
    initialize();
  }

  @SuppressWarnings("unchecked")
  private void initialize() {
    // DoubleCheck caches the first get(), so this component always returns the same
    // RetainedLifecycleImpl even though ObjectProvider makes a new one per call.
    this.viewModelFactoryProvider =
        DoubleCheck.provider(new ObjectProvider<>());
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return viewModelFactoryProvider.get();
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    return new ActivityComponentImpl(singletonComponent, self);
  }

  /**
   * Each get() builds a new RetainedLifecycleImpl. The unchecked cast fails at the caller if T does not match.
   */
  public static final class ObjectProvider<T> implements Provider<T> {
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      return (T) new RetainedLifecycleImpl();
    }
  }
}
