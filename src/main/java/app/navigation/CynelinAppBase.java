/*
 * Builds the application-wide component lazily through a supplier and injects the application into
 * it during onCreate. generatedComponent() returns whatever the component manager holds, and
 * onCreate casts that result to the injector type before calling it.
 */
package app.navigation;

import android.app.Application;

import com.cynelin.CynelinApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class CynelinAppBase extends Application implements GeneratedComponentManager<Object> {
    public boolean componentInitialized = false;

    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
      @Override
      public Object get() {
        return new AppComponent(CynelinAppBase.this);
      }
    });

    @Override
    public final Object generatedComponent() {
      // hilt generated objects
      return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
      // The flag stops a second injection if onCreate runs again. The casts throw unless this
      // instance is a CynelinApp.
      if (!this.componentInitialized) {
        this.componentInitialized = true;
        ((CynelinAppInjector) this.generatedComponent()).injectCynelinApp((CynelinApp) this);
      }
      super.onCreate();
    }
  }
