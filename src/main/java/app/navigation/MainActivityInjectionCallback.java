package app.navigation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.cynelin.MainActivity;

public final class MainActivityInjectionCallback implements OnContextAvailableListener {
    public final MainActivityBase owner;

    public MainActivityInjectionCallback(MainActivityBase owner) {
      this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
      // The flag is set before injecting, so repeat calls of onContextAvailable() never inject twice.
      if (!owner.injected) {
        owner.injected = true;
        ((MainActivityInjector) owner.generatedComponent()).injectMainActivity((MainActivity) owner);
      }
    }
  }
