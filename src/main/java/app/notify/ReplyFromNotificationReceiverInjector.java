package app.notify;

import com.cynelin.notifications.ReplyFromNotificationBroadcastReceiver;

/**
 * To be implemented through AppComponentBase: receivers are injected from the app-wide component.
 * The receiver's base class calls this before the receiver reads its injected fields.
 */
public interface ReplyFromNotificationReceiverInjector {
  void injectReplyFromNotificationBroadcastReceiver(ReplyFromNotificationBroadcastReceiver receiver);
}
