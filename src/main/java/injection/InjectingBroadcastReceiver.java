package injection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.sms.MmsReceiverInjector;
import com.cynelin.sms_mms.MMSBroadcastReceiver;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of MMSBroadcastReceiver: the app-wide component fills its injected fields on the first
 * broadcast.
 */
public abstract class InjectingBroadcastReceiver extends BroadcastReceiver {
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
            ((MmsReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectMMSBroadcastReceiver(UnsafeCasts.<MMSBroadcastReceiver>unsafeCast(this));
            injected = true;
          }
        }
      }
    }
  }
