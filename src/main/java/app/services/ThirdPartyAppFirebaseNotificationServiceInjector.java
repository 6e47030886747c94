package app.services;

import com.cynelin.services.ThirdPartyAppFirebaseNotificationService;

/**
 * Implemented through ServiceInjectorBase. The service's base class calls this on its component
 * before the service reads its injected fields.
 */
public interface ThirdPartyAppFirebaseNotificationServiceInjector {
  void injectThirdPartyAppFirebaseNotificationService(ThirdPartyAppFirebaseNotificationService thirdPartyAppFirebaseNotificationService);
}
