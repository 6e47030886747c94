package app.navigation;

import android.content.Context;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.work.ListenableWorker;

import com.cynelin.CynelinApp;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import app.repository.ContactRepoImpl;
import kotlinx.coroutines.Dispatchers;

/**
 * The singleton component: CynelinAppBase creates one per process. It holds the app-wide
 * providers and builds the activity-retained and service components on request.
 */
public final class AppComponent extends AppComponentBase {

  public final Context applicationContext;

  public AppComponent(Context applicationContext) {
    this.applicationContext = applicationContext;
  }

  /**
   * Worker class names mapped to the factories that create them with their injected arguments.
   */
  public Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workerFactories() {
    Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> factories = new HashMap<>();
    return factories;
  }

  @Override
  public void injectCynelinApp(CynelinApp cynelinApp) {
    cynelinApp.workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories());
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
      }

      @Override
      public ActivityRetainedComponent build() {
        return new ActivityRetainedComponentImpl(AppComponent.this);
      }
    };
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder() {
      @Override
      public ServiceComponentBuilder service(android.app.Service service) {
        return this;
      }

      @Override
      public dagger.hilt.android.components.ServiceComponent build() {
        return new ServiceComponentImpl(AppComponent.this);
      }
    };
  }

  // Repositories and helpers: Firebase, the messaging API, the repositories and the file, media,
  // link and encryption helpers. Each provider makes one instance per process on first use; the
  // create methods make a new repository on every call.

  public final Provider<ContactRepoImpl> contactRepoProvider = dagger.internal.DoubleCheck.provider(
      (Provider<ContactRepoImpl>) () -> new ContactRepoImpl(AppComponent.this.applicationContext, Dispatchers.getIO()));
}
