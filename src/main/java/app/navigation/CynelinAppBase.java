package app.navigation;

import android.app.Application;

import com.cynelin.CynelinApp;

import dagger.hilt.android.internal.managers.d_2;
import dagger.hilt.android.internal.managers.e_2;

public abstract class CynelinAppBase extends Application implements sk.b_2 {
    public boolean componentInitialized = false;

    public final d_2 componentManager = new d_2( new e_2() { });

    @Override
    public final Object c() {
      // hilt generated objects
      return this.componentManager.c();
    }

    @Override
    public void onCreate() {
      // Injection runs before super.onCreate(), and the flag keeps a second onCreate call from
      // injecting again.
      if (!this.componentInitialized) {
        this.componentInitialized = true;
        ((CynelinAppInjector) this.c()).injectCynelinApp((CynelinApp) this);
      }
      super.onCreate();
    }
  }
