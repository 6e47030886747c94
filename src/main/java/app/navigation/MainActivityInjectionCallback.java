package app.navigation;

import com.cynelin.MainActivity;

public final class MainActivityInjectionCallback implements f.b_2 {
    public final MainActivityBase owner;

    public MainActivityInjectionCallback(MainActivityBase owner) {
      this.owner = owner;
    }

    @Override
    public final void a() {
      // The flag is set before injecting, so repeat calls of a() never inject twice.
      if (!owner.injected) {
        owner.injected = true;
        ((MainActivityInjector) owner.c()).injectMainActivity((MainActivity) owner);
      }
    }
  }
