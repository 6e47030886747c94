/*
 * Abstract parent of ActivityRetainedComponentImpl, bundling Hilt's activity-retained component
 * with its activity-builder and retained-lifecycle entry points.
 */
package app.navigation;

public abstract class ComponentBase implements dagger.hilt.android.components.ActivityRetainedComponent,
    dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    dagger.hilt.internal.GeneratedComponent {

}
