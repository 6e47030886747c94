package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notify.ReplyFromNotificationReceiverInjector;
import com.cynelin.notifications.ReplyFromNotificationBroadcastReceiver;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of ReplyFromNotificationBroadcastReceiver: the app-wide component fills its repositories and
 * preferences on the first broadcast.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
    public volatile boolean injected = false;

    public final Object injectedLock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
      // The subclass calls super.onReceive first, so its fields are set before it reads them.
      inject(context);
    }

    public void inject(Context context) {
      if (!injected) {
        synchronized (injectedLock) {
          if (!injected) {
            ((ReplyFromNotificationReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectReplyFromNotificationBroadcastReceiver(UnsafeCasts.<ReplyFromNotificationBroadcastReceiver>unsafeCast(this));
            injected = true;
          }
        }
      }
    }
  }
