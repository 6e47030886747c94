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

import analytics.AnalyticsTracker;
import app.storage.AccountPrefs;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;
import dagger.internal.DoubleCheck;
import logging.Logger;

/**
 * The singleton component: CynelinAppBase creates one per process. It holds the app-wide
 * providers and builds the activity-retained and service components on request.
 */
public final class AppComponent extends AppComponentBase {

  public final Context applicationContext;

  /**
   * The signed-in account, analytics and JSON: one each per process,
   * made on first use.
   */
  public Provider<AccountPrefs> sessionStorageProvider;

  public Provider<MixpanelAPI> mixpanelApiProvider;

  public Provider<AnalyticsTracker> analyticsTrackerProvider;

  public Provider<Moshi> moshiProvider;

  public Provider<Logger> loggerProvider;

  public AppComponent(Context applicationContext) {
    this.applicationContext = applicationContext;
    initialize();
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

  /**
   * Runs from the constructor after applicationContext is assigned.
   */
  private void initialize() {
    this.sessionStorageProvider = DoubleCheck.provider((Provider<AccountPrefs>) () -> new AccountPrefs(
        applicationContext.getSharedPreferences("cynelin_session", Context.MODE_PRIVATE)));
    // Opted out of tracking from the start and without a project token: nothing is sent.
    this.mixpanelApiProvider = DoubleCheck.provider(
        (Provider<MixpanelAPI>) () -> MixpanelAPI.getInstance(applicationContext, "", true, false));
    this.analyticsTrackerProvider = DoubleCheck.provider(
        (Provider<AnalyticsTracker>) () -> new AnalyticsTracker(mixpanelApiProvider.get()));
    this.moshiProvider = DoubleCheck.provider(
        (Provider<Moshi>) () -> new Moshi.Builder().addLast(new KotlinJsonAdapterFactory()).build());
    this.loggerProvider = DoubleCheck.provider((Provider<Logger>) Logger::new);
  }
}
