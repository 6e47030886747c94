package app.sms;

import com.cynelin.sms_mms.MMSBroadcastReceiver;

/**
 * To be implemented through AppComponentBase: receivers are injected from the app-wide component.
 * The receiver's base class calls this before the receiver reads its injected fields.
 */
public interface MmsReceiverInjector {
  void injectMMSBroadcastReceiver(MMSBroadcastReceiver mmsBroadcastReceiver);
}
