package app.navigation;

import dagger.hilt.android.internal.managers.a_2;

public abstract class MainActivityBase extends androidx.appcompat.app.c_2 implements sk.b_2 {
    public volatile a_2 componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public MainActivityBase() {
      super();
      // The callback is created in the constructor, before any lifecycle method can run.
      this.A(new MainActivityInjectionCallback(this));
    }

    @Override
    public final Object c() {
      // Double-checked locking: the volatile field and the second null check under componentLock
      // ensure only one component manager is ever created.
      if (componentManager == null) {
        synchronized (componentLock) {
          if (componentManager == null) {
            this.componentManager = new a_2(this);
          }
        }
      }
      return this.componentManager.c();
    }

    @Override
    public final androidx.lifecycle.l0_2.b_2 e() {
      return pk.a_2.a(this, super.e());
    }
  }
