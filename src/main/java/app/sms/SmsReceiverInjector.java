package app.sms;

/**
 * Injection point for the SMS broadcast receiver, implemented through AppComponentBase.
 */
public interface SmsReceiverInjector {
}
