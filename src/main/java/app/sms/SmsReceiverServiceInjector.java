package app.sms;

import com.cynelin.sms_mms.SmsReceiverService;

/**
 * Implemented through ServiceInjectorBase. The service's base class calls this on its component
 * before the service reads its injected fields.
 */
public interface SmsReceiverServiceInjector {
  void injectSmsReceiverService(SmsReceiverService smsReceiverService);
}
