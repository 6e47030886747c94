/*
 * Collects the service injector interfaces, ServiceInitializer and Hilt's service component into
 * one abstract type. ServiceInjectorImpl extends it, so the one object made per
 * ServiceComponentImpl.build() call can inject any of these services.
 */
package app.navigation;

import app.services.GmServiceInjector;
import app.services.IMessageServiceInjector;
import app.services.ServiceInitializer;
import app.services.ThirdPartyAppFirebaseNotificationServiceInjector;
import app.services.WhatsAppChatServiceInjector;
import app.services.WhatsAppServiceInjector;
import app.sms.SmsReceiverServiceInjector;
import app.tts.ReadOutLoudServiceInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceInjectorBase implements GmServiceInjector, IMessageServiceInjector,
    ThirdPartyAppFirebaseNotificationServiceInjector, WhatsAppChatServiceInjector,
    WhatsAppServiceInjector, ServiceInitializer,
    SmsReceiverServiceInjector, ReadOutLoudServiceInjector, ServiceComponent, GeneratedComponent {
}
