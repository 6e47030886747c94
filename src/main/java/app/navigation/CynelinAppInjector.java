package app.navigation;

import com.cynelin.CynelinApp;

/**
 * Implemented through AppComponentBase. Call this before CynelinApp reads its injected fields.
 */
public interface CynelinAppInjector {
  void injectCynelinApp(CynelinApp cynelinApp);
}
