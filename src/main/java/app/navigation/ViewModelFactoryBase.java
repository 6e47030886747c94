/*
 * Joins Hilt's view model component with the entry point HiltViewModelFactory uses to get view
 * model factories.
 */
package app.navigation;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewModelFactoryBase implements ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

}
