package app.navigation;

import app.entrypoint.AppEntryPoint;
import app.sms.SmsReceiverInjector;

/**
 * App-level injection points for the application, the app entry point and the SMS receiver.
 */
public abstract class AppComponentBase implements CynelinAppInjector, AppEntryPoint, SmsReceiverInjector,
    dagger.hilt.android.internal.managers.c_2.a_2,
    dagger.hilt.android.internal.managers.f_2.a_2, sk.a_2 {
}
