/*
 * Joins the app-level injector and entry point interfaces with Hilt's builder entry points for
 * activity-retained and service components, for the app component to implement.
 */
package app.navigation;

import app.entrypoint.AppEntryPoint;
import app.sms.SmsReceiverInjector;

public abstract class AppComponentBase implements CynelinAppInjector, AppEntryPoint, SmsReceiverInjector,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
}
