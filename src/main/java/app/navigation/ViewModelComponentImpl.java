package app.navigation;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Holds both parent components. getHiltInternalFactoryFactory and getViewModelComponentBuilder in
 * ActivityInjectorImpl create a new instance on each call.
 */
public final class ViewModelComponentImpl implements ViewModelComponentBuilder {

  public final AppComponent singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ViewModelComponentImpl(AppComponent singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  /**
   * No view model takes a SavedStateHandle, so the handle is not kept.
   */
  @Override
  public ViewModelComponentImpl savedStateHandle(SavedStateHandle handle) {
    return this;
  }

  @Override
  public ViewModelComponentImpl viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
    return this;
  }

  @Override
  public ViewModelComponent build() {
    return new ViewModelFactoryComponent(singletonComponent, activityRetainedComponent);
  }
}
