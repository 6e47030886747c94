/*
 * Contract for writing MainActivity's injected fields, which ActivityInjectorImpl implements.
 */
package app.navigation;

import com.cynelin.MainActivity;

public interface MainActivityInjector {
  void injectMainActivity(MainActivity mainActivity);
}
